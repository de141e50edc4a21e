/*
 * Named configuration holding the config URL, a testnet flag and whether to send the online state,
 * persisted through IData. A static current setting points at the instance most recently created
 * by name or loaded, so other code reads the active configuration through getCurrent.
 */
package complex.contracts.data;

import complex.annotations.Category;
import complex.annotations.NotProguard;
import complex.controls.INameSource;
import complex.shared.IData;
import complex.shared.Serializable;

@NotProguard
public class Setting extends Serializable implements INameSource {

    private static Setting current;

    private String name;
    private String configUrl = "https://test.ton.org/config.json";
    private boolean testnet = true;
    private boolean sendOnlineState = true;


    /**
     * Leaves all fields at their defaults. The values come from load, and onLoaded then makes this
     * instance current.
     */
    public Setting(IData data) {

    }

    public Setting(String name) {
        this.name = name;
        init();
    }

    public static Setting getCurrent() {
        return current;
    }

    private void init() {
        current = this;
    }

    @Category("config")
    public String getConfigUrl() {
        return configUrl;
    }

    @Override
    public String getName() {
        return name;
    }


    @Category("messages")
    public boolean getSendOnlineState() {
        return sendOnlineState;
    }

    @Category("config")
    public boolean getTestnet() {
        return testnet;
    }

    /**
     * When their keys are absent, the two flags fall back to their present values, so data saved
     * without them keeps the defaults of true.
     */
    @Override
    protected void load(IData data) {
        name = (String) data.get("name");
        configUrl = (String) data.get("configUrl");
        sendOnlineState = (Boolean) data.get("sendOnlineState", Boolean.valueOf(sendOnlineState));
        testnet = (Boolean) data.get("testnet", Boolean.valueOf(testnet));
    }

    @Override
    protected void onLoaded() {
        super.onLoaded();
        init();
    }

    @Override
    protected void save(IData data) {
        data.set("name", name);
        data.set("configUrl", configUrl);
        data.set("sendOnlineState", sendOnlineState);
        data.set("testnet", testnet);
    }

    public void setConfigUrl(String configUrl) {
        this.configUrl = configUrl;
    }


    public void setSendOnlineState(boolean sendOnlineState) {
        this.sendOnlineState = sendOnlineState;
    }

    public void setTestnet(boolean testnet) {
        this.testnet = testnet;
    }

    /**
     * Shows the config URL rather than the name.
     */
    @Override
    public String toString() {
        return configUrl;
    }
}
