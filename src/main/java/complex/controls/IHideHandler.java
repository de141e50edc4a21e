/*
 * Callback with one no-argument onHide method.
 */
package complex.controls;

public interface IHideHandler {
    void onHide();
}
