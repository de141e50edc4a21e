/*
 * Wait indicator driven by the number of transactions in a bound Contract. setContract moves four
 * handlers from the old contract to the new one. The Added, Removed and cleared handlers re-read
 * transactions.count() into setCount, which stores the number at once and posts start or stop plus
 * countChanged. stop is overridden to act only at a zero count, so the posted stop from a contract
 * change event halts the spinner only when no transactions remain. When more than one transaction
 * is pending, onDraw writes count minus one inside the circle.
 */
package complex.messenger.controls;

import app.text.StringConcat;

import complex.App;
import complex.contracts.Contract;
import complex.controls.elements.WaitComponent;
import complex.controls.style.WaitEffectStyle;
import complex.drawing.ContentAlignment;
import complex.drawing.Font;
import complex.drawing.Graphics;
import complex.shared.Delegate;
import complex.shared.IDelegate;
import complex.shared.IObjectHandler;

/**
 * PendingComponent.java
 * Компонент транзакций в ожидании
 */
public class PendingComponent extends WaitComponent {

    /**
     * Invoked on the posted task with the count that setCount received.
     */
    public IDelegate countChanged =
            new Delegate(this);

    private Font font;

    /**
     * Null while unbound; all four handlers read it only while subscribed to it.
     */
    private Contract contract;

    private int count;

    public int getCount() {
        return count;
    }

    /**
     * The count is taken at once, so the early return compares against the last count asked for,
     * even one whose posted task has not run yet.
     */
    private void setCount(int count) {
        if (this.count == count) {
            return;
        }

        // Start/stop and the countChanged event are applied together on the posted task.
        this.count = count;
        App.runDelayed(() -> {
            if (count > 0) {
                start();
            } else {
                stop();
            }
            ((Delegate)countChanged).invoke(count);
        }, 0L);
    }

    @Override
    public void stop() {
        // With pending transactions, stop requests are ignored; for example, at count 3 both
        // contract events and stop calls leave the spinner running.
        if (count == 0) {
            super.stop();
        }
    }

    private IObjectHandler addedHandler =
            (sender, args) -> setCount(contract.transactions.count());

    private IObjectHandler removedHandler =
            (sender, args) -> setCount(contract.transactions.count());

    private IObjectHandler countHandler =
            (sender, args) -> setCount(contract.transactions.count());

    private IObjectHandler contractHandler =
            this::onContractEvent;

    private void onContractEvent(Object sender, Object args) {
        // Posted rather than called directly, so it runs after any count update already queued by
        // setCount.
        App.runDelayed(this::stop, 0L);
    }

    @Override
    public void onMeasure(int width, int height) {
        // Always 20 by 20 units converted to pixels, whatever size is offered.
        setMeasuredSize(App.toPixels(20), App.toPixels(20));
    }

    @Override
    protected void onSizeChanged() {
        super.onSizeChanged();
        // Font and stroke scale with the radius in dp; for example, a radius of 8dp gives an 8dp
        // bold font and a 2dp stroke.
        float radiusDp = App.toDp(getRadius());
        font = Font.createBold(radiusDp);
        setStrokeWidth(radiusDp / 4f);
    }

    /**
     * Zeroes the count, which also stops the indicator and raises countChanged.
     */
    public void clear() {
        setCount(0);
    }

    public void setContract(Contract contract) {

        if (this.contract == contract) {
            return;
        }

        if (this.contract != null) {
            this.contract.transactions.Added.remove(addedHandler);
            this.contract.transactions.Removed.remove(removedHandler);
            this.contract.transactions.cleared.remove(countHandler);
            this.contract.changeNotifier.remove(contractHandler);
        }

        this.contract = contract;
        // Resets the count before subscribing, so the new contract's count at 247 always differs
        // from the stored one unless it is zero, and its start or stop is posted.
        setCount(0);

        if (this.contract != null) {
            this.contract.transactions.Added.add(addedHandler);
            this.contract.transactions.Removed.add(removedHandler);
            this.contract.transactions.cleared.add(countHandler);
            this.contract.changeNotifier.add(contractHandler);
            setCount(this.contract.transactions.count());

            // A contract that is not ready spins even at zero transactions; because count is zero,
            // a later contract change event can stop it.
            if (!this.contract.isReady()) {
                start();
            }
        }
    }

    @Override
    public void onDraw(Graphics g) {
        super.onDraw(g);
        // A single transaction shows only the spinner; count 3 draws "2". The font stays null
        // until the first size change.
        if (count > 1 && font != null) {

            // The text box is a square of 1.6 radii centred on the circle; a radius of 10 gives 8,
            // so a 16 by 16 box starting 8 left of and 8 above centre.
            int radius = (int)(getRadius() * 0.80f);

            WaitEffectStyle style =
                    (WaitEffectStyle) getStyle();

            String content =
                    StringConcat.startBuilder("")
                            .append(count - 1)
                            .toString();

            g.drawAlignedText(content,
                    font,
                    center.x - radius,
                    center.y - radius,
                    radius * 2,
                    radius * 2,
                    style.baseColor,
                    ContentAlignment.Center);
        }
    }
}
