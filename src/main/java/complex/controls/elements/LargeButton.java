/*
 * A tile-like checkable button: a gradient rounded rectangle behind an image filling the space,
 * with a title and a description docked at the bottom. A touch toggles the checked state, which
 * inverts the image and fires the change delegate with the new boolean. That is the event a
 * FixedGroup listens to, so such a group keeps only one of these checked. Text, description and
 * image id are saved; after loading, onLoaded rebuilds the three children from them.
 */
package complex.controls.elements;

import android.view.View;

import complex.App;
import complex.controls.Container;
import complex.controls.DockStyle;
import complex.controls.animation.ClickEffect;
import complex.controls.animation.ClickEffectMode;
import complex.controls.style.IDefaultStyle;
import complex.controls.style.LargeButtonStyle;
import complex.drawing.Graphics;
import complex.drawing.Rectangle;
import complex.shared.Delegate;
import complex.shared.IData;
import complex.shared.IDelegate;

public class LargeButton extends Container implements IChecked
{
	private Rectangle bounds = new Rectangle();
	private String text;
	private String description;
	private int imageId;
	private ImageComponent image;
	private TextComponent textView;
	private TextComponent descriptionView;
	private boolean checked;
	public IDelegate changeDelegate;
	
	@Override
	protected void onSizeChanged()
	{
		// The drawn rectangle follows the control's size, and the layout is redone for the new
		// size.
		getSize(bounds);
		updateLayout();
	}
	
	@Override
	public void onDraw(Graphics graphics)
	{
		LargeButtonStyle style = (LargeButtonStyle)getStyle();
		
		// Both corner radii are 6 dp converted to pixels.
		graphics.drawGradientRoundRectFill(bounds, App.toPixels(6), App.toPixels(6), style.backgroundColor, style.borderColor, style.foregroundColor, App.toPixels(6));
	}
	
	public LargeButton(String text, String description, int imageId)
	{
		new ClickEffect(this, ClickEffectMode.SmallCircle, false);
		changeDelegate = new Delegate(this);
		checked = false;
		this.text = text;
		this.description = description;
		this.imageId = imageId;
		setPadding(6, 6, 6, 6);
		setVirtual(true);
		init();
	}
	
	public LargeButton(IData data)
	{
		super(data);
		// Children are not built here; init runs in onLoaded, after load has filled text,
		// description and image id.
		new ClickEffect(this, ClickEffectMode.SmallCircle, false);
		changeDelegate = new Delegate(this);
		checked = false;
	}
	
	private void init()
	{
		image = new ImageComponent(imageId);
		image.setDock(DockStyle.Fill);
		// With useInvert, the checked look is a clipped circle in border color rather than a
		// shadow-colored image.
		image.setUseInvert(true);
		add(image);
		
		textView = new TextComponent(text);
		textView.setDock(DockStyle.Bottom);
		textView.setHeight(1);
		add(textView);
		
		descriptionView = new TextComponent(description);
		descriptionView.setDock(DockStyle.Bottom);
		descriptionView.setHeight(30);
		add(descriptionView);
	}
	
	@Override
	public void setStyle(IDefaultStyle style)
	{
		LargeButtonStyle largeButton = (LargeButtonStyle)style;
		
		textView.setStyle(largeButton.textStyle);
		descriptionView.setStyle(largeButton.descStyle);
		image.setStyle(largeButton.imageStyle);
		
		super.setStyle(style);
	}
	
	@Override
	public boolean canTouch(float x, float y)
	{
		// A touch toggles the button, as on the other checked buttons.
		setChecked(!checked);
		return true;
	}
	
	@Override
	public void setChecked(boolean value)
	{
		// Setting the same value does nothing, so the delegate fires only on a real change.
		if (checked == value)
			return;
		
		checked = value;
		image.setInvert(value);
		((Delegate)changeDelegate).invoke(value);
	}
	
	@Override
	public boolean isChecked()
	{
		return checked;
	}
	
	@Override
	public IDelegate getChangeDelegate()
	{
		return changeDelegate;
	}
	
	@Override
	public View createView()
	{
		return super.createView();
	}
	
	@Override
	protected void load(IData data)
	{
		super.load(data);
		
		text = (String)data.get("text");
		description = (String)data.get("desc");
		imageId = (int)data.get("image");
	}
	
	@Override
	protected void onLoaded()
	{
		super.onLoaded();
		init();
	}
	
	@Override
	protected void save(IData data)
	{
		super.save(data);
		
		data.set("text", text);
		data.set("desc", description);
		data.set("image", imageId);
	}
}
