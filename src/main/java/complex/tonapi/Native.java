/*
 * Base for wrappers around a fixed native handle. Each subclass shown frees that handle in
 * onDisposed.
 */
package complex.tonapi;

import complex.shared.Disposable;

public class Native extends Disposable
{
	public final long handle;

	public Native(long handle) { this.handle = handle; }
}
