/*
 * Runs SQL on one SQLite file opened read-write at a fixed path.
 */
package complex.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SQLiteProvider implements ISqlProvider {

  private SQLiteDatabase db;
  private String path;

  public SQLiteProvider(String path) {
    this.path = path;
  }

  @Override
  public void close() {
    // Works even if open was never called.
    if (db != null) {
      if (db.isOpen()) {
        db.close();
      }
    }
  }

  @Override
  public void execute(String sql) {
    // Like query, this needs open to have been called first.
    db.execSQL(sql);
  }

  @Override
  public Cursor query(String sql) {
    return db.rawQuery(sql, null);
  }

  @Override
  public void open() {
    // Opens again only when there is no connection or it was closed. OPEN_READWRITE does not
    // create the file, so it must already exist.
    if (db == null || !db.isOpen()) {
        db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
    }
  }


}
