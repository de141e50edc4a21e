package complex.shared;

class ThreadStack$Handler {
    public final ThreadStack$ParamHandler target;
    public final Object[] params;

    /**
     * The enclosing instance is ignored; only target and params are kept.
     */
    public ThreadStack$Handler(ThreadStack enclosingInstance, ThreadStack$ParamHandler target, Object[] params) {
        this.target = target;
        this.params = params;
    }
}
