package complex.shared;

public interface ThreadStack$ParamHandler {
    /**
     * Receives the arguments passed to ThreadStack.execute, on a worker thread.
     */
    public void handle(Object[] args);
}
