/*
 * Extends IObjectHandler without adding any members of its own.
 */
package complex.shared;

public interface IDefaultHandler extends IObjectHandler {
}
