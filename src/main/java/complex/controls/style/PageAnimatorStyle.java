package complex.controls.style;

/**
 * Adds nothing to ShowEffectStyle: page transitions use its two effect colours per theme
 * unchanged.
 */
public class PageAnimatorStyle extends ShowEffectStyle {

}
