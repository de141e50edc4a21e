/*
 * Application-wide theme registry and animator. Three style sets are kept and indexed by StyleName
 * ordinal: the None slot holds the live instances that controls receive from get, and the Day and
 * Night slots hold fixed targets of the same classes. When the theme changes, update blends every
 * live style from the previous set toward the new one, either at once or frame by frame through
 * onFrame, and then notifies the registered handlers.
 */
package complex.controls.style;

import android.os.Build;
import android.view.View;
import android.widget.EdgeEffect;

import complex.animations.AnimationMode;
import complex.animations.Animator;
import complex.animations.IAnimation;
import complex.controls.IStyleHandler;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.Hashtable;
import java.util.Set;

public class StyleData implements IAnimation {

    /**
     * One shared instance, created when the class loads; every public static method goes through
     * it.
     */
    static StyleData instance = new StyleData();
    /**
     * previousData is the set the last change started from, and currentData is the set it moves
     * to; both stay null until the first theme is set.
     */
    private Data previousData;
    private Data currentData;
    /**
     * IStyleHandler objects are notified in registration order; a handler added twice is notified
     * twice, and remove drops only one occurrence.
     */
    private ArrayList handlers = new ArrayList();
    /**
     * Exactly three Data sets, one per StyleName constant, reached by ordinal.
     */
    private ArrayList dataList = new ArrayList();
    private StyleName currentStyleName = StyleName.None;
    private Animator animator;

    private StyleData() {

        // create Data instances
        dataList.add(new Data());
        dataList.add(new Data());
        dataList.add(new Data());

        // This object is passed in as the IAnimation, which is how each frame reaches onFrame.
        animator = new Animator(this, 0f, 1f, 1);
        animator.setLength(500);
        animator.setEasingFactor(2f);
        animator.setMode(AnimationMode.Decelerate);

    }

    public static StyleName getCurrentStyleName() {
        return instance.currentStyleName;
    }

    // tints the private edge glow effects of the view or its superclasses via reflection
    public static void setEdgeGlowColor(View view, int color)
    {
        // EdgeEffect.setColor exists only from API 21, so older devices are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            String[] names = new String[]{"mEdgeGlowTop", "mEdgeGlowBottom",
                    "mEdgeGlowLeft", "mEdgeGlowRight"};
            for (String fieldName : names) {
                // Each name is searched from the view's own class upward, because getDeclaredField
                // sees only fields declared in that exact class.
                Class cls = view.getClass();
                while (cls != null) {
                    try {
                        Field mEdgeGlowField = cls.getDeclaredField(fieldName);
                        mEdgeGlowField.setAccessible(true);
                        Object mEdgeGlow = mEdgeGlowField.get(view);
                        ((EdgeEffect)mEdgeGlow).setColor(color);
                        break;
                    } catch (Exception e) {
                        // Any failure moves the search to the superclass, whether the field is not
                        // declared here, the glow object is null or of another type. When the
                        // chain runs out, that name is skipped without error.
                        cls = cls.getSuperclass();
                    }
                }
            }
        }
    }

    public static void addHandler(IStyleHandler handler) {
        instance.handlers.add(handler);
    }

    public static void setCurrentStyleName(StyleName value) {
        // Setting the current name again returns at once, so an ongoing animation is not
        // restarted.
        if (instance.currentStyleName == value) return;
        instance.currentStyleName = value;
        instance.previousData = instance.currentData;
        // The ordinal picks the target slot: None 0, Day 1, Night 2. Switching to None points
        // currentData at the live set and runs no update, so the live values stay as they are.
        instance.currentData = (Data)instance.dataList.get(instance.currentStyleName.ordinal());
        if (value != StyleName.None) {
            if (instance.previousData == null) { // no animation on first style setting
                // With previousData null, update blends each live style from itself toward the
                // target at position 1.
                instance.update(1f);
            } else {
                // Later switches animate; each frame's value reaches update through onFrame.
                instance.animator.start();
            }
        }
    }

    public static void removeHandler(IStyleHandler handler) {
        instance.handlers.remove(handler);
    }

    /**
     * Returns the live instance for cls from slot 0. On the first request it also builds the None,
     * Day and Night instances, so every class lives in all three slots. A null class yields null.
     */
    public static IDefaultStyle get(Class cls) {
        if (cls == null) return null;
        Data data = (Data)instance.dataList.get(0);
        IDefaultStyle style = data.get(cls);
        if (style == null) {
            style = instance.addStyle(cls, StyleName.None);
            IDefaultStyle dayStyle = instance.addStyle(cls, StyleName.Day);
            IDefaultStyle nightStyle = instance.addStyle(cls, StyleName.Night);
            // A newly created live style must match the current theme at once: it is blended
            // toward the current theme's instance with fraction 1, the same position update(1f)
            // uses. Under None it keeps its None values.
            switch (instance.currentStyleName) {
                case Day: style.interpolate(nightStyle, dayStyle, 1f); break;
                case Night: style.interpolate(dayStyle, nightStyle, 1f); break;
            }
        }
        return style;
    }

    /**
     * Blends every live style toward its same-named instance in currentData at the given position,
     * then notifies handlers. currentData is set before either caller reaches here, since
     * setCurrentStyleName assigns it before calling update or starting the animator.
     */
    void update(float position) {

        Data previousData = this.previousData;
        // No previous set on the first change, so the live set itself is the start.
        if (previousData == null) previousData = (Data)dataList.get(0);

        for (Object obj : ((Data)dataList.get(0)).iterable()) {
            Map.Entry e = (Map.Entry)obj;
            String key = (String)e.getKey();
            IDefaultStyle live = (IDefaultStyle)e.getValue();

            // Live entries with no same-named instance in the target set are skipped.
            IDefaultStyle target = currentData.get(key);
            if (target != null) {
                live.interpolate(previousData.get(key), target, position);
            }
        }

        // Handlers run only after every style has been updated, so each sees a complete set for
        // this position.
        for (int i = 0; i < handlers.size(); i++) {
            ((IStyleHandler)handlers.get(i)).onStyleChanged();
        }

    }

    /**
     * Builds one instance of cls, applies the given theme and stores it in that theme's slot. Any
     * failure prints the stack trace and returns null instead of throwing.
     */
    public IDefaultStyle addStyle(Class cls, StyleName styleName) {
        IDefaultStyle style = null;
        try {
            // Only a style class is built: the name may come from a loaded file.
            Constructor ctor = cls.asSubclass(IDefaultStyle.class).getConstructors()[0];
            // Every constructor argument is null: a one-parameter owner constructor receives null,
            // and a primitive parameter makes newInstance throw, which is caught here.
            // getConstructors does not promise any order.
            Object[] args = new Object[ctor.getParameterTypes().length];
            style = (IDefaultStyle)ctor.newInstance(args);
            style.setStyleName(styleName);
            // Stored by simple name, so a second call for the same class in the same slot replaces
            // the earlier instance.
            Data data = (Data)dataList.get(styleName.ordinal());
            data.put(style);
        } catch (Exception e) {
            e.printStackTrace();
            style = null;
        }
        return style;
    }

    @Override
    public void onFrame(Animator sender, float value) {
        update(value);
    }

    /**
     * One set of styles, keyed by simple static class Data, so two classes sharing a simple Data replace each
     * other.
     */
    class Data {

        /**
         * Hashtable keyed by getSimpleName(); it accepts neither null keys nor null values.
         */
        private Hashtable styles = new Hashtable();

        public void put(IDefaultStyle style) {
            styles.put(style.getClass().getSimpleName(), style);
        }

        public IDefaultStyle get(Class cls) {
            return (IDefaultStyle)styles.get(cls.getSimpleName());
        }

        public IDefaultStyle get(String className) {
            return (IDefaultStyle)styles.get(className);
        }

        /**
         * Returns the live entry view. Changing this set while update iterates over it makes the
         * iterator throw ConcurrentModificationException.
         */
        public Set iterable() {
            return styles.entrySet();
        }

    }
}
