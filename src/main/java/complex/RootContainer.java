/*
 * Root container of the control tree whose left is always 0 and whose top is its view's parent's
 * top, or 0 without a view. It turns off saving its child controls and removes itself from
 * StyleData's handlers, both when constructed and after loading.
 */
package complex;

import android.view.View;

import complex.controls.Container;
import complex.controls.style.StyleData;
import complex.shared.IData;

public class RootContainer extends Container {
  
  @Override
  public int getLeft() {
    App.isPortrait();
    return 0;
  }
  
  @Override
  public int getTop() { return (getView() != null) ? (((View)getView().getParent()).getTop()) : 0; }
  
  @Override
  protected void load(IData data) { super.load(data); }
  
  public RootContainer() {
    setSaveControls(false);
    StyleData.removeHandler(this);
  }
  
  @Override
  protected void onLoaded() {
    super.onLoaded();
    StyleData.removeHandler(this);
  }
  
  public RootContainer(IData data) { super(data); }
  
  @Override
  protected void save(IData data) { super.save(data); }
}
