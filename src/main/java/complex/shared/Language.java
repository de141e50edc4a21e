/*
 * Looks up translated strings by case-insensitive key for the device's language, and returns the
 * key itself when no translation exists. loadTranslations fills the tables from a
 * semicolon-separated raw resource: its first line names the language code of each column, and
 * each later row gives a key followed by one value per column. Only two tables exist. Russian also
 * serves Ukrainian, and English serves every other code, so a column for any other language writes
 * into the English table. Until loadTranslations runs, every lookup returns its key.
 */
package complex.shared;

import android.util.Log;

import complex.App;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Locale;

public class Language {
    private Hashtable translations = new Hashtable();
    public static String translate(String key) { return forLanguage(Locale.getDefault().getLanguage()).lookup(key); }
    private String lookup(String key) {
        // Keys are stored lowercased, so the lookup lowercases as well; a null key yields null.
        String val = key != null ? (String)translations.get(key.toLowerCase()) : null;
        return val != null ? val : key;
    }
    public static void loadTranslations(int resource) {
        InputStream stream = App.getInstance().getResources().openRawResource(resource);
        try {
            InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
            BufferedReader buffReader = new BufferedReader(reader);
            String line;
            // On an empty resource readLine returns null, and the resulting exception ends in the
            // catch below with nothing loaded.
            line = buffReader.readLine().trim();
            // first line lists the language codes of the columns
            String[] languages;
            languages = line.split(";");
            while((line = buffReader.readLine()) != null) {
                // Skips blank lines and lines whose first non-space characters are //.
                if (!line.isEmpty() && !line.trim().startsWith("//"))
                {
                    String[] data = line.split(";");
                    if (data.length > 0){
                        String id = data[0].trim();
                        // Column 0 holds the key, so values start at index 1, and a row shorter
                        // than the header stops early. Example: header "id;en;ru" and row
                        // "Hello;Hi;Privet" store hello→Hi in English and hello→Privet in Russian.
                        for (int i = 1; i < languages.length && i < data.length; i++) {
                            // A literal backslash followed by n in the file becomes a real line
                            // break.
                            String val = data[i].trim().replace("\\n", "\n");
                            forLanguage(languages[i].trim()).translations.put(id.toLowerCase(), val);
                        }
                    }
                }
            }
            buffReader.close();
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("LangLoad", e.getMessage());
        }
    }

    /**
     * The code argument is not stored; forLanguage decides which instance serves a code.
     */
    private Language(String code) {}
    private static Language russian = new Language("ru");
    private static Language english = new Language("en"); 
    public static Language forLanguage(String code) {
        Language result;
        // Switching on a null string throws NullPointerException.
        switch (code) {
            case "ru":
            case "uk": {
                result = russian;
                break;
            }
            default: {
                result = english;
            }
        }
        return result;
    }
    public static String translateEnum(Enum value) { return forLanguage(Locale.getDefault().getLanguage()).lookup(keyOf(value)); }
    /**
     * The key is the simple class name, a dot, then toString of the value; for an enum constant
     * RED of Color, that gives Color.RED.
     */
    public static String keyOf(Object value) { return value.getClass().getSimpleName() + "." + value; }
}
