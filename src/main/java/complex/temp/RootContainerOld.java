/*
 * Top-level container that hosts a status bar and a navigation bar, draws overlay painters, and
 * holds back touches when disabled. Both the no-argument constructor and onLoaded add new bars, so
 * a restored container gets them too. drawOverlay points one shared Graphics at each canvas in
 * turn. getTop reads from the parent of its Android view when one exists.
 */
package complex.temp;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import complex.collections.Array;
import complex.controls.Container;
import complex.controls.IPaintHandler;
import complex.controls.style.StyleData;
import complex.drawing.Graphics;
import complex.shared.IData;

public class RootContainerOld extends Container {
	public RootContainerOld(IData data) {
		super(data);
	}
	
	private Graphics overlayGraphics = new Graphics();

	private Array paintHandlers = new Array();
	@Override
	public void drawOverlay(Canvas canvas) {
		// The same Graphics object is reused for every frame and only switched to the new canvas.
		overlayGraphics.setCanvas(canvas);
		
		// Painters run in the order they sit in paintHandlers, drawing over the children.
		for(IPaintHandler handler : (Iterable<IPaintHandler>) paintHandlers) {
			handler.onPaint(overlayGraphics);
		}
	}
	
	private StatusBar statusBar;
	private NavigationBar navigationBar;
	
	public RootContainerOld() {
		paintHandlers = new Array();
		
		StyleData.removeHandler(this);
		
		setSaveControls(false);
		setSupportLayerSoftware(true);

		statusBar = new StatusBar();
		// The status bar is added before the navigation bar, matching the order in onLoaded.
		add(statusBar);

		navigationBar = new NavigationBar();
		add(navigationBar);
	}
	
	private int touchCount = 0;
	
	@Override
	public boolean interceptTouch(MotionEvent event) {
		boolean result = false;

		// Touches are intercepted when touchCount is nonzero or when the container is disabled
		// anywhere up its tree.
		result |= touchCount != 0;
		
		result = result || !isEnabledInTree();
		
		return result;
	}
	
	@Override
	protected void onBoundsChanged() {
        if(getView() != null){
            // Any bounds change raises the view above its siblings.
            getView().bringToFront();
        }
    }
	
	@Override
	public int getTop() {
    	if(getView() != null) {
    		// Reports the parent view's top instead of its own while a view exists.
    		return ((View)getView().getParent()).getTop();
    	}
    	return super.getTop();
    }
	
	@Override
	protected void onLoaded() {
		super.onLoaded();
		
		StyleData.removeHandler(this);

        // Restored containers get freshly built bars, created the same way the no-argument
        // constructor does.
        statusBar = new StatusBar();
		add(statusBar);
		
		navigationBar = new NavigationBar();
		add(navigationBar);
	}

	@Override
	protected void load(IData data) {
		super.load(data);
	}

	@Override
	protected void save(IData data) {
		super.save(data);
	}
}
