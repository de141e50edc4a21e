/*
 * Tracks a checked flag and a busy count for one item bound to an OwnerContainer. acquireTimer and
 * releaseTimer post their changes through App.runDelayed. The count rises and falls with them, and
 * the item listens to the shared Timer only while the count is above zero. Each tick increments
 * changeCount and redraws. The constructor subscribes to the owner's changeNotifier, and
 * onDisposed unsubscribes.
 */
package complex.messenger.controls;

import complex.App;
import complex.contracts.OwnerContainer;
import complex.controls.Component;
import complex.controls.elements.IChecked;
import complex.shared.Delegate;
import complex.shared.IDelegate;
import complex.shared.IObjectHandler;
import complex.shared.Timer;

/**
 * OwnerItem.java
 *
 * Элемент
 */
public class OwnerItem extends Component implements IChecked {

    /**
     * Raised by setChecked with the new boolean value; getChangeDelegate hands out this same
     * instance.
     */
    public final IDelegate checkedChanged =
            new Delegate(this);

    private OwnerContainer owner;

    private boolean checked = false; // Выбор

    private int busyCount = 0; // Занятость

    /**
     * Only ever grows, by one per timer tick while busy; nothing here resets it.
     */
    private int changeCount; // Счетчик тиков таймера

    /**
     * @return - Занятость
     */
    public boolean isBusy() {
        return busyCount > 0;
    }

    /**
     * @return - Счетчик тиков таймера
     */
    public int getChangeCount() {
        return changeCount;
    }

    /**
     * @param value - Выбор
     */
    @Override
    public void setChecked(boolean value) {
        // Listeners and redraw fire only on a real change, so setChecked(true) twice raises
        // checkedChanged once.
        if (checked == value) {
            return;
        }
        checked = value;
        ((Delegate)checkedChanged).invoke(value);
        invalidateView();
    }

    /**
     * @return - Выбор
     */
    @Override
    public boolean isChecked() {
        return checked;
    }

    /**
     * @return - Делегат изменения
     */
    @Override
    public IDelegate getChangeDelegate() {
        return checkedChanged;
    }

    /**
     * Освобождение таймера
     */
    protected void releaseTimer() {
        App.runDelayed(() -> {
            // The count is floored at zero, so an extra release leaves it at zero, yet it still
            // removes the listener and redraws.
            if (busyCount > 0) {
                busyCount--;
            }
            if (busyCount == 0) {
                Timer.instance.removeListener(timerHandler);
                invalidateView();
            }
        }, 0L);
    }

    /**
     * Подключение таймера
     */
    public void acquireTimer() {
        App.runDelayed(() -> {
            busyCount++;
            // Only the first acquisition subscribes: acquire, acquire, release goes 0→1 (listen),
            // 1→2, 2→1, so ticks keep coming.
            if (busyCount == 1) {
                Timer.instance.addListener(timerHandler);
            }
        }, 0L);
    }

    /**
     * Обработчик таймера
     */
    private IObjectHandler timerHandler =
            (sender, args) -> {
                changeCount++;
                invalidateView();
            };

    /**
     * Held in a final field so onDisposed can remove the very instance that was added.
     */
    private final IObjectHandler refreshHandler = this::refresh;

    public OwnerItem(OwnerContainer owner) {
        this.owner = owner;
        this.owner.changeNotifier.add(refreshHandler);
    }

    // Изменения владельца не требуют действий
    private void refresh(Object sender, Object args) {
    }

    @Override
    protected void onDisposed() {
        // Unsubscribes before the base disposal so the owner stops calling into a disposed item.
        owner.changeNotifier.remove(refreshHandler);
        super.onDisposed();
    }
}
