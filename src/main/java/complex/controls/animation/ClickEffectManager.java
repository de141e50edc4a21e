/*
 * Empty placeholder class with no fields or methods.
 */
package complex.controls.animation;

public class ClickEffectManager {
}
