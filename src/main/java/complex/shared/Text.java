/*
 * Holds a translatable string: an id looked up through Language, the cached translation, and an
 * optional suffix added on read. getText fills the translation lazily, while setId recomputes it
 * at once and fires onChanged with the new text when it changes. load and save persist all three
 * fields under the keys id, value and appendText.
 */
package complex.shared;

public class Text extends Serializable {

    private String id;
    private String value = null;
    private String appendText;
    public IDelegate onChanged = new Delegate(this);

    public void setId(String value) {
        // Compares references, so an equal but distinct string still triggers a new translation.
        if (id == value) return;
        id = value;
        // Here value is the parameter, reused to hold the translation; this.value is the cached
        // field.
        value = Language.translate(id);
        // Fires only when the new translation is a different reference from the cached one, and
        // passes the new text as the parameter.
        if (this.value != value) ((Delegate)onChanged).invoke(this.value = value);
    }

    public void setAppendText(String value) { appendText = value; }

    @Override
    protected void load(IData data) {
        id = (String)data.get("id");
        value = (String)data.get("value");
        appendText = (String)data.get("appendText");
    }

    public String getText() {
        // A null id stays null through translate, so the text is null, or "null" followed by the
        // suffix.
        if (value == null) value = Language.translate(id);
        return appendText != null ? value + appendText : value;
    }

    @Override
    protected void save(IData data) {
        data.set("id", id);
        data.set("value", value);
        data.set("appendText", appendText);
    }

    @Override
    public String toString() {
        return getText();
    }

    public Text() {}
    public Text(IData data) {}
    public Text(String id) { this.id = id; }

}
