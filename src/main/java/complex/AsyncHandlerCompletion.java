/*
 * Runnable that, when run, calls onComplete on the handler held by the given AsyncHandlerTask.
 */
package complex;

class AsyncHandlerCompletion implements Runnable {
  final AsyncHandlerTask task;
  
  AsyncHandlerCompletion(AsyncHandlerTask task) {
    this.task = task;
  }
  
  @Override
  public void run() { this.task.handler.onComplete(); }
}
