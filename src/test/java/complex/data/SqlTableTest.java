/*
 * Creates a table with plain SQL and reads it through SqlTable, which maps rows to Row through its
 * save and load methods. A row with quotes in its text and an inexact double must round-trip
 * unchanged.
 */
package complex.data;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import complex.shared.IData;
import complex.shared.Serializable;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SqlTableTest {
    /** A row of the test table: a text and a double. */
    public static class Row extends Serializable {
        String text;
        double value;
        /**
         * This constructor sets nothing; field values come only through load.
         */
        public Row(IData data) {}
        Row(String text, double value) { this.text = text; this.value = value; }
        /**
         * The keys "text" and "value" match the column names of the table created by the test.
         */
        @Override protected void save(IData data) { data.set("text", text); data.set("value", value); }
        @Override protected void load(IData data) { text = (String) data.get("text"); value = (double) data.get("value"); }
    }

    @Test
    public void insertedRowSelectsBackUnchanged() {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rows.db");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE rows (text TEXT, value REAL)");
        // The database is closed before SQLiteProvider opens the same file.
        db.close();
        SQLiteProvider provider = new SQLiteProvider(file.getPath());
        provider.open();
        SqlTable table = new SqlTable(provider, Row.class, "rows");

        // The text holds both single and double quotes. 0.1 has no exact binary form, and the
        // delta of 0 demands the very same double back.
        table.insert(new Row("it's \"here\"", 0.1));
        Row row = (Row) table.select().get(0);
        assertEquals("it's \"here\"", row.text);
        assertEquals(0.1, row.value, 0);
        provider.close();
    }
}
