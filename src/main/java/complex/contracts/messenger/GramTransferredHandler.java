/*
 * Forwards an owner's transfer event to the contract's GramTransferred delegate, passing the
 * argument on as a double amount.
 */
package complex.contracts.messenger;

import complex.shared.Delegate;
import complex.shared.IObjectHandler;

public final class GramTransferredHandler implements IObjectHandler {
    private final MessengerContract contract;

    /**
     * args must be a Double, or the cast throws ClassCastException.
     */
    @Override
    public final void invoke(Object sender, Object args) {
        ((Delegate) this.contract.GramTransferred).invoke(((Double) args).doubleValue());
    }

    public GramTransferredHandler(MessengerContract messengerContract) {
        this.contract = messengerContract;
    }
}
