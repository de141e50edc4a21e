/*
 * Hosts a ContractPanel under a toolbar with import and export buttons for moving a messenger
 * contract between the app and a file. Import opens a document picker and reads the chosen file
 * with Formatter into a MessengerOwner. It then reuses the contract stored in MessageBase under
 * that owner's unique id, or builds and inserts a new one from the file's private key, and hands
 * it to the panel. Export writes the panel's current contract owner data plus its private key to a
 * file the user creates. The export button's enabled state follows the panel's changed delegate.
 */
package complex.messenger.controls.contract;

import android.net.Uri;
import android.widget.Toast;

import complex.App;
import complex.contracts.data.MessageBase;
import complex.contracts.messenger.MessengerContract;
import complex.contracts.messenger.MessengerOwner;
import complex.controls.Container;
import complex.controls.DockStyle;
import complex.controls.ToolBar;
import complex.controls.ToolBarPage;
import complex.controls.animation.ClickEffect;
import complex.controls.animation.ClickEffectMode;
import complex.controls.elements.ImageComponent;
import complex.controls.elements.Separator;
import complex.controls.elements.TextComponent;
import complex.controls.style.ImageButtonStyle;
import complex.controls.style.StyleData;
import complex.messenger.styles.ImportExportButtonStyle;
import complex.shared.Formatter;
import complex.shared.Language;
import complex.tonapi.PrivateKey;

public class ContractPage extends ToolBarPage
{
    private ImportExportButton exportButton;
    private ImportExportButton importButton;
    /**
     * Package-private so the nested buttons and callers of getPanel reach the same panel instance.
     */
    ContractPanel panel;

    public ContractPage(MessengerContract contract) {
        ToolBar bar = getToolBar();
        bar.setPadding(4, 0, 4, 0);
        bar.setSpacing(4, 0);
        bar.setTitle("smartContract");

        importButton = new ImportExportButton(true);
        importButton.setDock(DockStyle.Right);
        importButton.setMeasuredWidth(50);
        bar.add(importButton);

        Separator sep = new Separator(true, 10f, 10f, DockStyle.Right);
        bar.add(sep);

        exportButton = new ImportExportButton(false);
        exportButton.setDock(DockStyle.Right);
        exportButton.setMeasuredWidth(50);
        // The contract may be null; export starts disabled unless there is an active contract to
        // save.
        exportButton.setEnabled(contract != null && contract.isActive());
        bar.add(exportButton);

        panel = new ContractPanel(contract);
        panel.setDock(DockStyle.Fill);
        // Re-evaluates export availability each time the panel reports a change, for example after
        // an import replaces its contract.
        panel.changed.add((s,e) -> exportButton.setEnabled(panel.getContract() != null && panel.getContract().isActive()));
        this.add(panel);
    }

    public ContractPanel getPanel() { return panel; }

    // Doubles single quotes so the value can be placed inside a quoted SQL literal
    private static String escapeSql(String value)
    {
        // Example: "O'Neil" becomes "O''Neil"; null is passed through unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    // Toolbar button that imports a contract from a file or exports the current one
    private class ImportExportButton extends Container
    {
        private boolean importMode;
        private TextComponent label;
        private ImageComponent icon;

        /**
         * The flag picks the icon and the "import" or "export" caption, and decides in canTouch
         * which file action runs.
         */
        public ImportExportButton(boolean importMode)
        {
            new ClickEffect(this, ClickEffectMode.Quad, true);
            this.importMode = importMode;
            setVirtual(true);
            setMaxHeight(40);
            icon = new ImageComponent(importMode ? 2130903053 : 2130903050);
            icon.setDock(DockStyle.Fill);

            icon.setStyle(StyleData.get(ImageButtonStyle.class));
            this.add(icon);
            label = new TextComponent(importMode ? "import" : "export");
            label.setDock(DockStyle.Bottom);
            label.setStyle(StyleData.get(ImportExportButtonStyle.class));
            this.add(label);
        }

        /**
         * Callback for App.openDocument; obj is cast to Uri, and a null Uri (no file chosen)
         * leaves everything as it was.
         */
        private void loadContract(Object obj)
        {
            Uri fileUri = (Uri)obj;
            if(fileUri != null) {
                try {
                    Formatter form = new Formatter();
                    form.load(fileUri);
                    MessengerOwner owner = new MessengerOwner(form);
                    owner.loadClassData(form);

                    // If the panel already shows a contract with the same unique id, only a toast
                    // is shown and the panel is not touched.
                    if (panel.getContract() != null && panel.getContract().getUniqueId().equals(owner.getUniqueId())) {
                        Toast.makeText(App.getInstance().getApplicationContext(), Language.translate("contractAlreadyLoaded"), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    MessengerContract contract;
                    // A stored contract with this id wins, so its saved state is reused and the
                    // file's private key is not read in that case.
                    if (MessageBase.instance.contracts.select(" where id='" + escapeSql(owner.getUniqueId()) + "'").count() > 0) {
                        contract = (MessengerContract) MessageBase.instance.contracts.select("where id='" + escapeSql(owner.getUniqueId()) + "'").get(0);
                    } else {
                        // New contracts take their key from the "privKey" entry that saveContract
                        // writes, start with last message id -1, and are stored before being
                        // shown.
                        PrivateKey key = PrivateKey.parse((String)form.get("privKey"));
                        contract = new MessengerContract(owner, key);
                        contract.setLastMessageId(-1);
                        MessageBase.instance.contracts.insert(contract);
                    }
                    // applyContract also fires the panel's contractSelected delegate.
                    panel.applyContract(contract);
                } catch (Throwable e) {
                    Toast.makeText(App.getInstance().getApplicationContext(), Language.translate("errorLoadContract"), Toast.LENGTH_SHORT).show();
                }
            }
        }

        /**
         * Writes the owner's class data and then the private key under "privKey", the entry
         * loadContract reads back.
         */
        private void saveContract(Object obj)
        {
            Uri fileUri = (Uri)obj;
            if(fileUri != null) {
                try {
                    MessengerContract contract = panel.getContract();

                    Formatter form = new Formatter();
                    contract.getOwner().saveClassData(form);
                    form.set("privKey", contract.getPrivateKey().toString());
                    form.save(fileUri);
                } catch (Exception e) {
                    Toast.makeText(App.getInstance().getApplicationContext(), Language.translate("errorSaveContract"), Toast.LENGTH_SHORT).show();
                }
            }
        }

        /**
         * Touches act as clicks: each one starts the picker for this button's mode and reports the
         * touch as handled.
         */
        @Override
        public boolean canTouch(float x, float y) {
            if(importMode) {
                App.openDocument(this::loadContract);
            } else {
                // The suggested file name is the contract name plus ".cont"; saveContract receives
                // the Uri the user picks.
                App.createDocument(panel.getContract().getName() + ".cont", this::saveContract);
            }
            return true;
        }
    }
}
