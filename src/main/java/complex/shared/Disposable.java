/*
 * Gives subclasses a disposal hook that runs at most once: dispose sets a flag and then calls the
 * overridable onDisposed, and the finalizer calls dispose for objects never disposed by hand. The
 * static helpers dispose any object that implements IDisposable, singly or across an Iterable, and
 * swallow its exceptions.
 */
package complex.shared;

public class Disposable  extends Serializable implements IDisposable
{
    /**
     * Returns true only when obj implements IDisposable and its dispose call returns normally;
     * null, any other type or a thrown exception gives false.
     */
    public static boolean Dispose(Object obj)
    {
        try
        {
            if (obj instanceof IDisposable) {
                IDisposable disposable = (IDisposable)obj;
                if (disposable != null)
                {
                    disposable.dispose();
                    return true;
                }
            }
        }
        catch (Exception ex)
        {
        }
        return false;
    }

    public static void dispose(Iterable objects)
    {
        if (objects != null)
        {
            for (Object object: objects)
                Dispose(object);
        }
    }

    private boolean disposed = false;

    @Override
    public final void dispose()
    {
        if (!this.disposed)
        {
            this.disposed = true;
            onDisposed();
        }
    }

    protected void onDisposed()
    {
    }

    @Override
    protected void finalize() throws Throwable
    {
        try
        {
            dispose();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        super.finalize();
    }

    public boolean isDisposed()
    {
        return disposed;
    }
}
