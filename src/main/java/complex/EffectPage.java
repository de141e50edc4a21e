/*
 * Overlay component drawn above the root container that holds a stack of pages, at most one active
 * popup control, and a list of paint handlers. pushPage and popPage keep the top of the stack as
 * the active page, which showActivePage adds to the root or brings to the front. While blocking is
 * on, it takes touches: a press outside the active control hides that control through
 * MenuAnimator. onDraw runs each paint handler with the canvas shifted down by the root's top.
 */
package complex;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import complex.collections.Array;
import complex.controls.Component;
import complex.controls.IActionControl;
import complex.controls.IPage;
import complex.controls.IPaintHandler;
import complex.controls.ToolTip;
import complex.controls.animation.MenuAnimator;
import complex.controls.animation.PageAnimator;
import complex.controls.style.StyleData;

public class EffectPage extends Component { 

  private RootContainer root;
  
  public void removePaintHandler(IPaintHandler paintHandler) {
    // Only a handler actually registered is removed; the view is invalidated when the last one
    // goes, so its painting disappears.
    if (this.paintHandlers.contains(paintHandler)) {
      this.paintHandlers.remove(paintHandler);
      if (this.paintHandlers.count() == 0)
        invalidateView(); 
    } 
  }
  
  private void showActivePage() {
    // Adds the page only if the root does not already hold it, and otherwise just raises it.
    if (this.root.containsControl(this.activePage)) { this.activePage.bringToFront(); } else { this.root.add(this.activePage); }
    this.activePage.setVisibility(View.VISIBLE);
  }
  
  public EffectPage() {
    this.paintHandlers = new Array();
    this.pageStack = new Array();
    this.blockingCount = 0;
    // The App root container must already exist when this is constructed.
    this.root = App.getRootContainer();
    // Takes this overlay off StyleData's handler list, so style changes are not delivered to it.
    StyleData.removeHandler(this);
    setSupportLayerSoftware(true);
  }
  private Array paintHandlers;
  @Override
  protected void onBoundsChanged() {
  	View view = getView();
  	// Keeps the overlay's view above its siblings whenever its bounds change.
  	if (view != null) { view.bringToFront(); }
  }
  public void dismissTop() {
    // The active control takes priority; the active page is hidden only when no control is set.
    if (this.activeControl != null) { MenuAnimator.instance.hide(this.activeControl); } else
    { PageAnimator.instance.hide(this.activePage); }
  }
  private IPage activePage;
  private IActionControl activeControl;
  private Array pageStack;
  private int blockingCount;
  public IPage getActivePage() { return this.activePage; }
  public IActionControl getActiveControl() { return this.activeControl; }
  public boolean isEffectActive() { return (this.blockingCount != 0); }
  public void popPage() {
    // Removes and hides the active page; the previous stack entry becomes active when one is left,
    // and otherwise the popped page stays referenced as activePage.
    ToolTip.instance.hide();
    this.pageStack.remove(this.activePage);
    this.activePage.setVisibility(View.INVISIBLE);
    if (this.pageStack.count() > 0) {
      Array array = this.pageStack;
      this.activePage = (IPage)array.get(array.count() - 1);
      showActivePage();
    } 
  }

  public void setActiveControl(IActionControl newActControl) {
    // Null clears the control; an old control is removed from the root before the new one is
    // added, shown and raised.
    if (this.activeControl == newActControl)
      return; 
    if (this.activeControl != null)
      this.root.removeControl(this.activeControl); 
    this.activeControl = newActControl;
    if (this.activeControl != null) {
      this.root.add(this.activeControl);
      this.activeControl.setVisibility(View.VISIBLE);
      this.activeControl.bringToFront();
    } 
  }
  
  public void pushPage(IPage page) {
    // Re-pushing the active page is ignored, so it is not stacked twice in a row; a page popped as
    // the last one stays the active page but is off the stack, so it is pushed again.
    if (this.activePage == page && this.pageStack.contains(page))
      return; 
    this.activePage = page;
    this.pageStack.add(this.activePage);
    showActivePage();
  }
  
  public void addPaintHandler(IPaintHandler handler) {
    // Duplicates are ignored; handlers paint in the order they were added.
    if (!this.paintHandlers.contains(handler)) {
      this.paintHandlers.add(handler);
    } 
  }
   
  @Override
  public void onDraw(Canvas canvas) {
    this.graphics.setCanvas(canvas);
    this.root.getLeft();
    int top = this.root.getTop();
    // Shifting by the root's top lets handlers paint in root coordinates; the shift is undone
    // after painting.
    this.graphics.translate(0, top);
    for (IPaintHandler handler : (Iterable<IPaintHandler>) this.paintHandlers)
      handler.onPaint(this.graphics); 
    this.graphics.translate(0, -top);
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event) {
  	// Touch coordinates are made root-relative before the hit test against the active control.
  	if (event.getAction() == MotionEvent.ACTION_DOWN && 
        isEffectActive() && this.activeControl != null && 
        !Component.controlContainsPoint(this.activeControl, event.getX() - this.root.getLeft(), event.getY() - this.root.getTop())) {		

        // A control MenuAnimator is already closing is not hidden again, but the press is still
        // consumed.
        if (MenuAnimator.instance.getControl() != this.activeControl || !MenuAnimator.instance.isClosing()) {
        	MenuAnimator.instance.hide(this.activeControl);
        	App.playClickSound(SoundEffectConstants.CLICK);	
        }
        return true;	
    }
    // Otherwise touches are consumed only while blocking with no active control.
    return (isEffectActive() && this.activeControl == null);
  }
  
  @Override
  public boolean dispatchTouchEvent(MotionEvent event) { return isEffectActive(); }
  
  /**
   * Changes only when the state differs, so blockingCount stays 0 or 1.
   */
  public void setBlocking(boolean blocking) {
    if (isEffectActive() == blocking)
      return; 
    this.blockingCount = (blocking) ? (this.blockingCount + 1) : (this.blockingCount - 1);
  }
}
