/*
 * Holds the messenger's persisted preferences. load reads each key using the field's current value
 * as the default, except the delete interval, and save writes the same keys back. The delete
 * interval is stored as an enum ordinal. HomePage shows this object in its settings page and
 * reacts to changes of SendNotifications.
 */
package complex.messenger;

import complex.annotations.Category;
import complex.annotations.NotVisible;
import complex.contracts.data.Setting;
import complex.shared.IData;

public class MessengerSettings extends Setting {
    /**
     * An empty string means no contract is selected; HomePage writes this value and
     * MessengerApp.restoreSession reads it.
     */
    private String currentUser="";
    private DeleteMessageInterval deleteMessages = DeleteMessageInterval.OnceDay;
    /**
     * 0 means no purge has happened yet; HomePage treats it as the first run.
     */
    private long lastMessagesDeleteTime = 0;
    private boolean showTonErrrors=false;
    private boolean sendNotifications=false;

    public String getCurrentUser() {
        return currentUser;
    }

    @Category("messages")
    public DeleteMessageInterval getDeleteMessages() {
        return deleteMessages;
    }

    @NotVisible
    public long getLastMessagesDeleteTime() {
        return lastMessagesDeleteTime;
    }

    @Category("messages")
    public boolean getSendNotifications() {
        return sendNotifications;
    }

    @Category("errors")
    public boolean getShowTonErrrors() {
        return showTonErrrors;
    }

    @Override
    protected void load(IData d) {
        super.load(d);
        this.currentUser = (String) d.get("currentUser", this.currentUser);
        // The stored ordinal indexes a copy of the enum values, so 1 reads back as OnceWeek. This
        // key is read without a default.
        this.deleteMessages = DeleteMessageInterval.copyValues()[(int)d.get("deleteMessages")];
        this.lastMessagesDeleteTime = (Long) d.get("lastMessagesDeleteTime", this.lastMessagesDeleteTime);
        this.showTonErrrors = (Boolean) d.get("showTonErrrors", this.showTonErrrors);
        this.sendNotifications = (Boolean) d.get("sendNotifications", this.sendNotifications);
    }

    @Override
    protected void save(IData d) {
        super.save(d);
        d.set("currentUser", this.currentUser);
        // Because the ordinal is stored, reordering the enum constants would change the meaning of
        // saved data.
        d.set("deleteMessages", this.deleteMessages.ordinal());
        d.set("lastMessagesDeleteTime", this.lastMessagesDeleteTime);
        d.set("showTonErrrors", this.showTonErrrors);
        d.set("sendNotifications", this.sendNotifications);
    }

    public void setCurrentUser(String currentUser) {
        this.currentUser = currentUser;
    }

    public void setDeleteMessages(DeleteMessageInterval deleteMessages) {
        this.deleteMessages = deleteMessages;
    }

    public void setLastMessagesDeleteTime(long lastMessagesDeleteTime) {
        this.lastMessagesDeleteTime = lastMessagesDeleteTime;
    }

    public void setSendNotifications(boolean sendNotifications) {
        this.sendNotifications = sendNotifications;
    }

    public void setShowTonErrrors(boolean showTonErrrors) {
        this.showTonErrrors = showTonErrrors;
    }

    public MessengerSettings() {
        // The name "settings" is passed to the Setting base class.
        super("settings");


    }

    public MessengerSettings(IData d)
    {
        super(d);
    }

}
