package complex.controls.style;

import java.util.Hashtable;
import java.util.Set;

/**
 * One set of styles, keyed by simple class name, so two classes sharing a simple name replace each
 * other.
 */
class StyleData$Data {

    private Hashtable styles = new Hashtable();

    public void put(IDefaultStyle style) {
        // A later put for the same class replaces the earlier instance.
        styles.put(style.getClass().getSimpleName(), style);
    }

    public IDefaultStyle get(Class cls) {
        return (IDefaultStyle)styles.get(cls.getSimpleName());
    }

    public IDefaultStyle get(String className) {
        return (IDefaultStyle)styles.get(className);
    }

    /**
     * Returns the live entry view of the Hashtable, so its order is unspecified.
     */
    public Set iterable() {
        return styles.entrySet();
    }

}
