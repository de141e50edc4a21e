/*
 * Finds an object's image resource id by reflection and loads SVG images by resource id. Loaded
 * Svg objects go into a process-wide cache owned by one private static instance, so later requests
 * for the same id reuse the stored object. Id 0 stands for no image: getImageId returns it on any
 * failure, and loadSvg returns null for it.
 */
package complex.shared;

import complex.drawing.Svg;

import java.util.Hashtable;

public class Images {
    /**
     * Keys are boxed int resource ids, and values are the Svg objects loaded for them.
     */
    private Hashtable cache = new Hashtable();
    private static Images instance = new Images();

    public static int getImageId(Object obj)
    {
        try {
            // Calls a public no-argument getIcon; any failure, including no such method, yields
            // 0.
            return (int) obj.getClass().getMethod("getIcon").invoke(obj);
        } catch (Exception e) { e.printStackTrace(); }
        return 0;
    }
    public static Svg loadSvg(int image) {
        Svg result = null;
        // Zero is skipped because it is getImageId's failure value.
        if (image != 0) {
            result = (Svg) instance.cache.get(image);
            if (result == null) {
                result = Svg.fromResource(image);
                instance.cache.put(image, result);
            }
        }
        return result;
    }
}
