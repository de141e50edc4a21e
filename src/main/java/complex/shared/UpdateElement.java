/*
 * Reference-counts activity. increment and decrement move a counter that never goes below zero,
 * and crossing between zero and nonzero fires onActivate or onDeactivate. Decrementing at zero
 * changes nothing; subclasses can override notifyDeactivated, whose default fires onDeactivate.
 */
package complex.shared;

public class UpdateElement extends Disposable implements IUpdateElement {
    int count = 0;

    @Override
    public void increment() { updateCount(true); }
    @Override
    public void decrement() { updateCount(false); }

    private void updateCount(boolean increase) {
        boolean active = isActive();
        if (increase) count++;
        else if (count > 0) count--;
        // Compares activity before and after the step, so only 0→1 fires activation and only 1→0
        // fires deactivation; a step from 2 to 3 fires nothing.
        if (isActive() != active) {
            if (active) notifyDeactivated();
            else ((Delegate)onActivate).invoke(null);
        }
    }
    public IDelegate onActivate = new Delegate(this);
    public IDelegate onDeactivate = new Delegate(this);

    protected void notifyDeactivated() {
        ((Delegate)onDeactivate).invoke(null);
    }

    public boolean isActive() { return count != 0; }

}
