/*
 * Maps data indices to horizontal pixels for a scrollable, zoomable viewport and keeps its y axes'
 * ranges in step. setViewport, setBounds and refresh mark it dirty and call applyPending. When the
 * element is not active, applyPending recomputes unitScale and the visible index range, asks each
 * YAxis for a new target range, and then either starts the transition animator or just redraws.
 * Each animator frame runs applyTransition, which interpolates every axis's displayed range. Work
 * requested while active is run by notifyDeactivated.
 */
package complex.controls.chart;

import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

import complex.collections.Collection;
import complex.drawing.Graphics;
import complex.drawing.Rectangle;
import complex.shared.Delegate;
import complex.shared.Helper;
import complex.shared.IDelegate;
import complex.shared.UpdateElement;

import java.util.Iterator;

public class TimeAxis extends UpdateElement
{
	/**
	 * First and last data index to draw, clamped to the series by applyPending.
	 */
	protected int startIndex;
	protected int endIndex;
	private boolean dirty;
	final IChart chart;
	protected ChartData data;
	float unitScale;
	/**
	 * Upper bound on viewSize in zoomTo.
	 */
	private float limit;
	private Delegate delegate;
	protected float opacity;
	protected final Rectangle bounds;
	private ValueAnimator animator;
	/**
	 * Scroll offset in pixels; viewSize is the pixel width of the whole series.
	 */
	private float position;
	private float viewSize;
	protected int selectedIndex;
	/**
	 * Added in toX and subtracted in toIndex; stays 0 here.
	 */
	private float origin;
	private float extent;
	private long startTime;
	protected int maxAlpha;
	protected final Collection axes;
	
	public TimeAxis(IChart chart)
	{
		super();
		dirty = false;
		opacity = 255F;
		bounds = new Rectangle();
		position = 0F;
		viewSize = 0F;
		selectedIndex = -1;
		origin = 0F;
		extent = 0F;
		maxAlpha = 255;
		axes = new Collection();
		startTime = Long.MIN_VALUE;
		this.chart = chart;
		delegate = new Delegate(this);
		animator = ValueAnimator.ofFloat(0,1);
		animator.setDuration(255L);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(new TransitionListener(this));
	}
	
	// Animation step: interpolates the axes between their start and target ranges
	void applyTransition(float value)
	{
		opacity = value;
		Iterator iterator = axes.iterator();
		// With no axes there is nothing to interpolate, only a redraw.
		if (!iterator.hasNext())
		{
			chart.redraw();
			return;
		}
		do {
		YAxis axis = (YAxis)iterator.next();
		float start = Helper.lerp(axis.fromStart, axis.toStart, value);
		float end = Helper.lerp(axis.fromEnd, axis.toEnd, value);
		axis.displayStart = start;
		axis.displayEnd = end;
		// Hidden axes keep alpha 0, so computeAlpha counts only visible ones.
		axis.alpha = 0;
		// alpha fades in when the axis first gets a range, then stays full.
		if (axis.getVisible())
			axis.alpha = axis.fromStart == axis.fromEnd ? Math.round(255 * value) : 255;
		} while (iterator.hasNext());
		chart.redraw();
	}
	
	private void applyPending()
	{
		if (!isActive())
		{
			dirty = false;
			// Math.max avoids dividing by zero: viewSize 1000 with 11 points gives unitScale 100,
			// and with 0 or 1 points the divisor is 1.
			int count = data == null ? 0 : data.getSeries().count();
			// The whole series spans viewSize pixels, one unit between two neighbouring times.
			unitScale = viewSize / Math.max(1, count - 1);
			// Example: position 250, unitScale 100, width 400 and origin 0 give startIndex 2 and
			// endIndex min(count - 1, 6 + 1).
			startIndex = Math.max(0, toIndex(bounds.posX));
			endIndex = Math.min(count - 1, toIndex(bounds.getRight()) + 1);
			boolean changed = false;
			Iterator iterator = axes.iterator();
			while (iterator.hasNext())
				changed |= ((YAxis)iterator.next()).update(startIndex, endIndex);
			// A new range slides the axes to it; otherwise a redraw is enough.
			if (changed)
				animator.start();
			else
				chart.redraw();
			// Listeners from getDelegate hear about every recompute.
			delegate.invoke(null);
		}
	}

	/**
	 * Takes the chart's data: one axis over all its indicators, redrawn when one of them changes.
	 */
	void setData(ChartData value)
	{
		data = value;
		// Overridable, so a subclass can supply a YAxisMetrics.
		YAxis axis = createAxis();
		axis.timeAxis = this;
		// Leaves only the new axis after a repeated setData.
		axes.clear();
		axes.add(axis);
		YAxis.IndicatorAddedHandler added = new YAxis.IndicatorAddedHandler(axis);
		data.getIndicators().Added.add(added);
		// Indicators already present go through the same handler as later additions, so each gets
		// a change handler.
		for (int i = 0; i < data.getIndicators().count(); i++)
			added.invoke(data.getIndicators(), data.getIndicators().get(i));
	}

	protected YAxis createAxis()
	{
		return new YAxis();
	}

	void refresh()
	{
		dirty = true;
		// If the element is active now, dirty makes notifyDeactivated run this later.
		applyPending();
	}

	/**
	 * Pixel x of a data index, the inverse of toIndex.
	 */
	final float toX(int index)
	{
		// Example: index 3, unitScale 100, origin 0, posX 0 and position 250 give x 50.
		return index * unitScale + origin + bounds.posX - position;
	}
	
	protected void drawAxes(Graphics g)
	{
		Iterator en = axes.iterator();
		while (en.hasNext())
		{
			YAxis it = (YAxis)en.next();
			it.draw(g);
		}
		return;
	}
	
	protected void onChanged()
	{
		return;
	}
	
	public void setViewport(float newPosition, float newViewSize)
	{
		if (position != newPosition || viewSize != newViewSize)
		{
			position = newPosition;
			viewSize = newViewSize;
			dirty = true;
			applyPending();
		}
	}
	
	protected void setBounds(Rectangle value)
	{
		// Only the identical object is skipped; otherwise the values are copied into the one
		// bounds instance that YAxis.toY reads.
		if (bounds == value)
			return;
		bounds.copyFrom(value);
		dirty = true;
		onChanged();
		applyPending();
		return;
	}
	
	protected void setLimit(float value)
	{
		limit = value;
		return;
	}
	
	protected float getPosition()
	{
		return position;
	}
	
	protected void scrollTo(float position)
	{
		// Scrolling forward stops at the end: viewSize 1000, width 400 and a request of 800 give
		// 600; backward moves stop only at 0.
		position = Math.max(0F, position);
		float newPosition;
		if (position > this.position)
			newPosition = Math.min(viewSize-(float)bounds.width, position);
		else
			newPosition = position;
		setViewport(newPosition, viewSize);
		return;
	}
	
	protected void zoomTo(float value)
	{
		// Zooming keeps the relative scroll: position 250 and viewSize 1000 zoomed to 500 give
		// ratio 0.25, scaled 125; because 500 < 400 + 125, size becomes max(650, 500) = 650 and
		// position 162.5.
		float size = Math.min(value, limit);
		float np = position;
		float nv = viewSize;
		// A viewSize of 0 leaves position unchanged.
		if (nv > 0F)
		{
			float ratio = np / nv;
			float scaled = size * ratio;
			int i = bounds.width;
			if (size < (float)i + scaled)
			{
				size = Math.max(np + (float)i, size);
				np = size * ratio;
			}
			else
			{
				np = scaled;
			}
		}
		setViewport(np, size);
	}
	
	public final int toIndex(float x)
	{
		// The cast truncates toward zero, and applyPending clamps negative results to 0.
		return (int)((x+position-origin-(float)bounds.posX)/unitScale);
	}
	
	@Override
	protected void notifyDeactivated()
	{
		// Runs work deferred while active before the base class handles deactivation.
		if (dirty)
			applyPending();
		super.notifyDeactivated();
		return;
	}
	
	/**
	 * Sum of all axis alphas; 0 when there are no axes.
	 */
	protected int computeAlpha()
	{
		int num= 0;
		Iterator v1 = axes.iterator();
		while (v1.hasNext())
		{
			YAxis currentAxis = (YAxis)v1.next();
			num += currentAxis.alpha;
		}
		return (num);
	}
	
	protected float getViewSize()
	{
		return viewSize;
	}
	
	public IDelegate getDelegate()
	{
		return delegate;
	}

	/**
	 * Forwards the animator's 0 to 1 value, eased by DecelerateInterpolator, to applyTransition.
	 */
	static class TransitionListener implements ValueAnimator.AnimatorUpdateListener
	{
		final TimeAxis axis;

		TransitionListener(TimeAxis axis)
		{
			this.axis = axis;
		}

		@Override
		public void onAnimationUpdate(ValueAnimator va)
		{
			axis.applyTransition((Float)(va.getAnimatedValue()));
		}
	}
}
