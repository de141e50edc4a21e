package complex.shared;

import static org.junit.Assert.assertEquals;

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
}
