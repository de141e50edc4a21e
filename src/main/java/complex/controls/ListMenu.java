/*
 * Shows a popup list of checkable buttons, one per item, in a single-column virtual ChessView, and
 * reports the item the user picks. show(Class, ...) clears the view and the button group together,
 * refills them from enum values read from the class's public fields, checks the current choice and
 * opens the menu centred on the source. When the user checks a button, the handler records the
 * choice, passes it to onItemSelected and hides the menu through MenuAnimator. The increment and
 * decrement calls around setSelected keep programmatic checks from counting as user picks.
 */
package complex.controls;

import complex.controls.animation.MenuAnimator;
import complex.controls.elements.CheckedButton;
import complex.controls.elements.FixedGroup;
import complex.controls.elements.ICheckedButton;
import complex.controls.views.ChessView;
import complex.drawing.ContentAlignment;
import complex.shared.Images;
import complex.shared.Language;

import java.lang.reflect.Field;

public class ListMenu extends Menu
{
    /**
     * Shared instance built with 14 padding on every side.
     */
    public static final ListMenu DEFAULT = new ListMenu(14);
    
    private Object selected;
    private FixedGroup buttonGroup = new FixedGroup();
    private ChessView content;
 
    public ListMenu(float padding)
    {
        // Zero or negative padding leaves the inherited padding; the no-argument constructor
        // passes 0.
        if (padding > 0)
            setPadding(padding, padding, padding, padding);

        content = new ChessView();
        content.setDock(DockStyle.Fill);
        content.setStyle(null);
        // Virtual, vertical and one column: items stack as 50-high rows in a 150-wide column.
        content.setVirtual(true);
        content.setVertical(true);
        content.setColumnsCount(1);
        content.setRowHeight(50);
        content.setMeasuredWidth(150);
        add(content);
    }
    
    public void addItem(Object obj, boolean selected)
    {
        Class<?> type = obj.getClass();
        
        String title = obj.toString();
        // Enum items are titled through Language.keyOf instead of toString.
        if (type.isEnum())
            title = Language.keyOf(obj);
        
        CheckedButton item = new CheckedButton(title, Images.getImageId(obj), selected);
        // The current choice is disabled so the user cannot pick it again.
        item.setEnabled(!selected);
        item.setAlignment(ContentAlignment.Left);
        item.setPressed(true);
        item.setTag(obj);
        
        item.getChangeDelegate().add((s, e) -> 
        {
            ICheckedButton btn = (ICheckedButton) s;
            // Acts only on a user check: a button being unchecked, or any check made while
            // setSelected holds the element active, returns early.
            if (isActive() || !btn.isChecked())
                return;

            // Records the choice before notifying and hiding, so a listener that reads the menu
            // sees the new value.
            setSelected(btn.getTag());
            onItemSelected(btn.getTag());
            MenuAnimator.instance.hide(this);
        });
        
        content.add(item);
        buttonGroup.addChecked(item);
    }
    
    public void show(Class<?> defs, Object selected, IBoundsElement source, IExecutor executor)
    {
        setActionComponent(source);
        
        content.clearControls();
        buttonGroup.clearElements();
        // one item per enum value among the public fields of the given class
        for(Field field : defs.getFields())
        {
            try
            {
                // A field whose value is null makes getClass throw; the catch prints the exception
                // and the loop moves on to the next field.
                Object obj = field.get(selected);
                if (!obj.getClass().isEnum())
                    continue;

                // Matches by identity, so only the same enum constant starts out selected and
                // disabled.
                addItem(obj, obj == selected);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        setSelected(selected);
        
        content.updateLayout();
        show(source, executor, ContentAlignment.Center);
    }    
    
    public ListMenu()
    {
        this(0);
    }
    
    @Override
    public void onMeasure(int width, int height)
    {
        super.onMeasure(width, height);

        content.onMeasure(width, height);
        // The menu takes the list's measured size plus its own padding, so it wraps the list.
        setMeasuredSize(content.getMeasuredWidth() + getPaddingHorizontal(), content.getMeasuredHeight() + getPaddingVertical());
    }
    
    /**
     * Stores the value, then checks the first button whose tag is the same object (==); if none
     * matches, the value is stored and no button is checked.
     */
    public void setSelected(Object value)
    {
        selected = value;
        // The change handler ignores the button checked below while the element is active.
        increment();
        
        for(int i = 0; i < content.Controls().count(); i++)
        {
            IControl elem = (IControl) content.Controls().get(i);
            if (!(elem instanceof ICheckedButton))
                continue;

            ICheckedButton item = (ICheckedButton) elem;
            if (item.getTag() == selected)
            {
                item.setChecked(true);
                break;
            }
        }
        
        decrement();
    }
}
