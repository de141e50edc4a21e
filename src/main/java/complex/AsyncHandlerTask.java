/*
 * Runnable holding an IAsyncHandler; its run prints a caught exception's trace, then posts an
 * AsyncHandlerCompletion so the handler's onComplete runs on the main thread.
 */
package complex;

import complex.shared.IAsyncHandler;

final class AsyncHandlerTask implements Runnable {
  IAsyncHandler handler;
  
  @Override
  public void run() {
    try {
      throw null;
    } catch (Exception exception) {
      exception.printStackTrace();
      App.runDelayed(new AsyncHandlerCompletion(this), 0L);
      return;
    } 
  }
}
