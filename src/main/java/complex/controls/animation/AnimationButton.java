/*
 * Button that owns a ValueAnimator with a linear interpolator and registers itself for its
 * updates, which this class ignores.
 */
package complex.controls.animation;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import complex.controls.elements.old.Button;

public class AnimationButton
  extends Button
  implements ValueAnimator.AnimatorUpdateListener
{
  protected final ValueAnimator animator = new ValueAnimator();

  public AnimationButton() {
    this.animator.setInterpolator(new LinearInterpolator());
    this.animator.addUpdateListener(this);
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation)
  {
  }
}
