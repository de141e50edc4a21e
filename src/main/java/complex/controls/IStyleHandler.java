/*
 * Callback with one no-argument onStyleChanged method.
 */
package complex.controls;

public interface IStyleHandler {
    void onStyleChanged();
}
