/*
 * One chat message with an id, a time in seconds, a sender key, text and a watched flag. load and
 * save map each field to a key of the same name; load parses watched from a string.
 */
package complex.contracts.messenger;

import complex.collections.IUnique;
import complex.shared.IData;
import complex.shared.Serializable;
import complex.shared.Utils;

public class Message extends Serializable implements IUnique
{
    private int id;
    private int time;
    private String sender;
    private String text;
    private boolean watched = false;


    public Message(int id, int time, String sender, String text)
    {
        this.id = id;
        this.time = time;
        this.sender = sender;
        this.text = text;
    }
    public Message(IData data)
    {
    }


    public void setWatched(boolean watched)
    {
        this.watched = watched;
    }

    @Override
    protected void load(IData data)
    {
        id = (int) data.get("id");
        time = (int) data.get("time");
        sender = (String) data.get("sender");
        text = (String) data.get("text");
        watched = Boolean.parseBoolean((String) data.get("watched"));
    }

    @Override
    public String getUniqueId()
    {
        // The numeric id as a decimal string is the unique key; for example, id 42 gives "42".
        return Long.toString(id);
    }
    public long getTimestamp()
    {
        // The stored time is in seconds and is converted to milliseconds, which toString formats.
        return Utils.secondsToMillis(time);
    }
    public String getSender()
    {
        return sender;
    }
    public String getText()
    {
        return text;
    }
    @Override
    protected void save(IData data)
    {
        data.set("id", id);
        data.set("time", time);
        data.set("sender", sender);
        data.set("text", text);
        data.set("watched", watched);
    }

    public int getRawTime()
    {
        return time;
    }

    @Override
    public String toString()
    {
        return Utils.formatTime(getTimestamp()) + "  {" + text + "}";
    }
    public boolean isSeen()
    {
        // A message with id -1 always counts as seen, whatever its flag.
        return watched || id == -1;
    }
}
