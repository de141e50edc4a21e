package complex.temp;

import complex.shared.IAsyncHandler;

/**
 * The catch path always runs, so run always posts callback.cancel to the main thread; callback
 * must be set first.
 */
final class AppOld$1 implements Runnable {
	IAsyncHandler callback;

	@Override
	public void run() {
		try {
			throw new NullPointerException();
		} catch (final Exception ex) {
			ex.printStackTrace();
			AppOld.postToMainThread(new Runnable() {
				@Override
				public void run() {
					callback.onComplete();
				}
			});
		}
	}
}
