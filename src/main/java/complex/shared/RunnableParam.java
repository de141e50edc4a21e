/*
 * Abstract Runnable that stores one untyped parameter through getParam and setParam; subclasses
 * supply run.
 */
package complex.shared;

public abstract class RunnableParam implements Runnable {
    private Object param;
    public Object getParam() {
        return param;
    }
    public void setParam(Object value) {
        param = value;
    }
}
