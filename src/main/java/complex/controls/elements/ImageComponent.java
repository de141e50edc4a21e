/*
 * Draws a vector image centered in the control, loading it lazily by image id and shrinking it to
 * fit the smaller side. One 0-to-1 animator drives both the enabled-state fade and the inverted
 * look: onStateChanged and setInvert each start it, and every frame triggers a redraw. onDraw
 * blends colors while the value lies strictly between 0 and 1. Outside a transition, an inverted
 * image is drawn in shadow color or, with useInvert, as a clipped circle in border color.
 */
package complex.controls.elements;

import android.graphics.Point;

import complex.animations.Animator;
import complex.animations.IEndAnimation;
import complex.controls.Component;
import complex.controls.style.DefaultImageStyle;
import complex.controls.style.IDefaultStyle;
import complex.drawing.Color;
import complex.drawing.Graphics;
import complex.drawing.Rectangle;
import complex.drawing.Svg;
import complex.shared.IData;
import complex.shared.Images;

public class ImageComponent extends Component implements IEndAnimation
{
	private final Animator animator = new Animator(this, 0, 1, 1);
	private final Point offset = new Point();
	private Svg svg;
	private float scale = 1.f;
	private int image = 0;
	private int imageColor;
	private boolean invert = false;
	private boolean useInvert = false;
	/**
	 * Set only by a run started from onStateChanged and cleared in onEnd; it picks overlayColor
	 * rather than shadowColor as the blend start in onDraw.
	 */
	private boolean animating = false;
	
	public ImageComponent()
	{
	
	}
	
	public ImageComponent(int image)
	{
		this.image = image;
	}
	
	public ImageComponent(IData data)
	{
		super(data);
	}
	
	@Override
	protected void onSizeChanged()
	{
		final Rectangle bounds = new Rectangle();
		getSize(bounds);
		
		final Svg rc = getSvg();
		if (rc != null)
		{
			// Images are shrunk but never enlarged: with a 32 by 48 area and a 64 by 64 image, min
			// is 32, max is 64, scale is 0.5, and offset centers a 32 by 32 drawing.
			final int min = Math.min(bounds.width, bounds.height);
			final int max = Math.max(rc.getWidth(), rc.getHeight());
			
			scale = min < max ?
				min / (float)max :
				1;
			
			bounds.getCenterPoint(offset, rc.getWidth() * scale, rc.getHeight() * scale);
		}
	}
	
	public Svg getSvg()
	{
		if (svg == null)
			svg = Images.loadSvg(image);
		
		return svg;
	}
	
	@Override
	protected Class getStyleClass()
	{
		return DefaultImageStyle.class;
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		final Svg rc = getSvg();
		// Measured at the image's natural size plus padding, not the scaled size; when getSvg
		// returns null no measured size is set here.
		if (rc != null)
			setMeasuredSize(rc.getWidth() + getPaddingHorizontal(), rc.getHeight() + getPaddingVertical());
	}
	
	@Override
	public void onFrame(Animator animator, float value)
	{
		invalidateView();
	}
	
	@Override
	public void onEnd(Animator animator_, float value)
	{
		animating = false;
	}
	
	@Override
	protected void onStateChanged()
	{
		if (hasNativeView())
		{
			animating = true;
			// Fades toward 1 when enabled in the tree and back toward 0 when disabled; without a
			// native view only the redraw is requested.
			animator.startWithDirection(isEnabledInTree() ? 1 : -1);
		}
		
		invalidateView();
	}
	
	@Override
	public void onDraw(Graphics gr)
	{
		final Svg rc = getSvg();
		if (rc != null)
		{
			final float value = animator.getValue();
			
			// Own color first, then the parent's image color, then the style
			int color = imageColor;
			if (color == 0)
			{
				if (getParent() instanceof IImageStyle)
					color = ((IImageStyle)getParent()).getImageColor();
				
				if (color == 0)
				{
					final DefaultImageStyle style = (DefaultImageStyle)getStyle();
					color = style != null ?
								(isEnabledInTree() ? style.backgroundColor : style.overlayColor) :
								0;
				}
			}
			
			// A transition is in progress. With useInvert, the circle color is blended between the
			// parent background and the style border color by the animation value, and the image
			// color between its resolved color and that background; otherwise the image color is
			// blended from overlay or shadow color.
			if (value > 0 && value < 1)
			{
				final DefaultImageStyle style = (DefaultImageStyle)getStyle();
				if (useInvert)
				{
					final int bg = getParent().getEffectiveBackColor();
					
					final int borderColor = Color.blend(bg, style.borderColor, value);
					color = Color.blend(color, bg, value);
					
					rc.drawClippedCircle(gr.getCanvas(), offset.x, offset.y, scale, scale, borderColor);
				}
				else
					color =
						Color.blend(animating ? style.overlayColor : style.shadowColor, color, value);
			}
			else if (invert)
			{
				// Outside a transition with invert set, the resolved color is not used: the image
				// is drawn in shadow color, or as a clipped circle in border color when useInvert
				// is set.
				if (!useInvert)
				{
					rc.draw(gr.getCanvas(), offset.x, offset.y, scale, scale, ((DefaultImageStyle)getStyle()).shadowColor);
					
					return;
				}
				
				final DefaultImageStyle style = (DefaultImageStyle)getStyle();
				
				rc.drawClippedCircle(gr.getCanvas(), offset.x, offset.y, scale, scale, style.borderColor);
				
				return;
			}
			
			rc.draw(gr.getCanvas(), offset.x, offset.y, scale, scale, color);
		}
	}
	
	public void setUseInvert(boolean useInvert)
	{
		this.useInvert = useInvert;
	}
	
	public void setImage(int value)
	{
		if (image == value)
			return;
		
		image = value;
		
		setMeasured(false);
		
		// setMeasured(false) above asks for a new measure, since onMeasure uses the image size;
		// dropping the cached image makes getSvg load the new id.
		svg = null;
		// Scale and offset follow the new image at the current size.
		onSizeChanged();
	}
	
	public void setInvert(boolean value)
	{
		if (invert == value)
			return;
		
		invert = value;
		
		// Without a native view only the flag changes and the animator is not started.
		if (hasNativeView())
			animator.startWithDirection(invert ? 1 : -1);
	}
	
	@Override
	public void setStyle(IDefaultStyle style)
	{
		super.setStyle((DefaultImageStyle)style);
	}
	
	@Override
	protected void load(IData data)
	{
		super.load(data);
		image = (Integer)data.get("image");
		invert = (Boolean)data.get("invert");
		imageColor = (Integer)data.get("imageColor");
		useInvert = (Boolean)data.get("useInvert");
	}
	
	@Override
	protected void save(IData data)
	{
		super.save(data);
		data.set("image", image);
		data.set("invert", invert);
		data.set("imageColor", imageColor);
		data.set("useInvert", useInvert);
	}
}
