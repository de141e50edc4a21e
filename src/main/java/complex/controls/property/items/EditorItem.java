package complex.controls.property.items;

import complex.animations.Animator;
import complex.animations.IAnimation;
import complex.controls.Container;
import complex.controls.DockStyle;
import complex.controls.elements.ExpandButton;
import complex.controls.property.PropertyView;
import complex.controls.property.QuickPropertyMenu;
import complex.controls.property.editors.IEditor;
import complex.controls.property.editors.IExpandableEditor;
import complex.controls.property.infos.PropertyInfo;
import complex.controls.property.style.EditorItemStyle;
import complex.controls.style.StyleData;
import complex.shared.IObjectHandler;

import java.util.Hashtable;

public class EditorItem extends PropertyItem implements IAnimation {

	int parentHeight;
	int expandedHeight;
	private int baseHeight;
	IEditor editor;
	ExpandButton expandButton;
	private IExpandableEditor expandableEditor;
	Container parentContainer;
	
	/**
	 * Keyed by editor class name plus the property's getUniqueId and shared by all instances, so the
	 * expanded state carries over to new items for the same property.
	 */
	static Hashtable editorStates = new Hashtable();
	
	public EditorItem(PropertyInfo info, IEditor editor) {
		super(info);
		
		EditorItemStyle style = (EditorItemStyle)StyleData.get(EditorItemStyle.class);
		
		setVirtual(true);
		
		baseHeight = getMeasuredHeight();

		boolean defaultState = true;
		
		//Organiza a execução do editor item quanto ao tamanho máximo que borda pode chegar.
		if(editor instanceof IExpandableEditor) {
			expandableEditor = (IExpandableEditor)editor;
			expandedHeight = expandableEditor.getExpandedHeight();

			// Only a saved expanded state starts the item open. A missing entry, or a
			// non-expandable editor, starts it collapsed.
			String sName = editor.getClass().getName() + info.getUniqueId();
			if(editorStates.containsKey(sName)) {
				boolean expanded = (boolean)editorStates.get(sName);
				if(expanded)
					expandableEditor.setOpacity(1.0f);
				else
					defaultState = false;
			}
			else {
				defaultState = false;
			}
		}
		else {
			defaultState = false;
		}
		
		// The expand button exists only when an expandable editor reports a positive expanded
		// height.
		if(expandedHeight > 0) {
			expandButton = new ExpandButton(defaultState);
			expandButton.setDock(DockStyle.Right);
			expandButton.setPadding(10, 4, 10, 4);
			expandButton.setMeasuredWidth(50);
			expandButton.setAnimation(this);
			add(expandButton);
			
			//guarda o contêiner a redimensionar e o estado de expansão do editor
			expandButton.changedDelegate.add(new IObjectHandler() {

				@Override
				public void invoke(Object sender, Object args) {
					Container parent = getParent();

					while(parent != null) {
						if(info.isDirect() ? parent instanceof QuickPropertyMenu : parent instanceof PropertyView)
							break;
						parent = parent.getParent();
					}
					
					parentContainer = parent;
					parentHeight = parent.getHeight();
					
					// When collapsing, the expanded height is subtracted, so parentHeight is the
					// collapsed height that onFrame adds progress onto.
					if(!expandButton.isChecked())
						parentHeight -= expandedHeight;
					
					String sName = editor.getClass().getName() + info.getUniqueId();
					editorStates.put(sName, expandButton.isChecked());
				}
			});
		}
		
		this.editor = editor;
		this.editor.setDock(DockStyle.Right);
		
		add(this.editor);
		this.editor.setInfo(info);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	
		if(expandButton != null) {
			// Height grows with animation progress. For example, base 40, expanded height 200 and progress
			// 0.5 give 140.
			int h = baseHeight + Math.round(expandedHeight * expandButton.getProgress());
			setMeasuredSize(getWidth(), h);
		}
		else {
			setMeasuredSize(getWidth(), baseHeight);
		}
	}

	@Override
	public void onFrame(Animator a, float progress) {
		// A PropertyView lays itself out again. Any other parent is resized to its collapsed
		// height plus the animated share.
		expandableEditor.setOpacity(progress);
		
		if(parentContainer != null) {
			// The rows cache their measured heights, so they are measured again for this frame.
			parentContainer.invalidateMeasure();
			if(parentContainer instanceof PropertyView)
				parentContainer.updateLayout();
			else
				parentContainer.layout(
						parentContainer.getLeft(), 
						parentContainer.getTop(), 
						parentContainer.getRight(), 
						parentContainer.getTop() + parentHeight + Math.round(expandedHeight * expandButton.getProgress()));
		}
	}

	@Override
	public void syncFromInfo() {
		editor.setInfo(info);
	}
	
}
