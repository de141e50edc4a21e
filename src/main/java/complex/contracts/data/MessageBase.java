/*
 * Opens the messenger SQLite database as a single shared instance and exposes its members,
 * messages and contracts tables, each mapped to its model class.
 */
package complex.contracts.data;

import complex.contracts.messenger.Member;
import complex.contracts.messenger.Message;
import complex.contracts.messenger.MessengerContract;
import complex.data.SQLiteBase;
import complex.data.SqlTable;

import java.io.FileNotFoundException;
import java.io.IOException;

public class MessageBase extends SQLiteBase {

    public static final MessageBase instance;

    static {
        try {
            instance = new MessageBase();
        } catch (FileNotFoundException e) {
            throw new ExceptionInInitializerError(e);
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public final SqlTable members;
    public final SqlTable messages;
    public final SqlTable contracts;


    private MessageBase() throws FileNotFoundException, IOException {
        super("data", "messenger.db");
        members = new SqlTable(provider, Member.class, "members");
        messages = new SqlTable(provider, Message.class, "messages");
        contracts = new SqlTable(provider, MessengerContract.class, "contracts");
    }
}
