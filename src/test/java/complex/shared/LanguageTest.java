/*
 * Tests Language.loadTranslations and its lookups, first against the app's own raw table, then
 * against a semicolon-separated table handed over by a substituted App, to check how a row with a
 * missing column is read.
 */
package complex.shared;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import complex.App;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    @Test
    public void translationTableLoadsFromItsRawResource() {
        // MessengerApp.onCreate has loaded raw 2130903054; the lookup ignores case and passes unknown keys through.
        Language.loadTranslations(2130903054);
        assertEquals("Copied to clipboard", Language.translate("COPYTOCLIPBOARD"));
        assertEquals("Active", Language.translateEnum(complex.tonapi.ContractState.Active));
        assertEquals("no such key", Language.translate("no such key"));
    }

    @Test
    public void rowMissingItsLastTranslationKeepsLaterRows() {
        Resources real = App.getInstance().getResources();
        // Header key;en;ru, then firstRow lacks its ru column while secondRow has all three; both
        // asserts expect the English column, so a short row must neither stop loading nor shift
        // the rows after it.
        String table = "key;en;ru\nfirstRow;First\nsecondRow;Second;Второй\n";
        // The app whose resources Language reads hands this table as the raw resource.
        new App() {
            @Override
            public Resources getResources() {
                // The Resources are built from the real assets, display metrics and configuration,
                // so only openRawResource differs from the app's own.
                return new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
                    @Override
                    public InputStream openRawResource(int id) {
                        // Every id gets the same table, so the 0 passed to loadTranslations below
                        // is arbitrary.
                        return new ByteArrayInputStream(table.getBytes(StandardCharsets.UTF_8));
                    }
                };
            }
        };
        Language.loadTranslations(0);
        assertEquals("First", Language.translate("firstRow"));
        assertEquals("Second", Language.translate("secondRow"));
    }
}
