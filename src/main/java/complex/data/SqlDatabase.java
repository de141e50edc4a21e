/*
 * Base for a database bound to one file path; it opens a SQLite provider as soon as it is
 * constructed and closes it when disposed.
 */
package complex.data;

import android.database.Cursor;

import complex.shared.Disposable;

public abstract class SqlDatabase extends Disposable {

  public final String path;
  public final ISqlProvider provider;

  public SqlDatabase(String input, String name) {
    path = name;
    provider = new SQLiteProvider(path);
    provider.open();
  }

  public boolean tableExists(String tableName) {
    try {
      // Single quotes in the name are doubled for the string literal. Any error, such as a closed
      // connection, gives false.
      Cursor cursor = provider.query("SELECT name FROM sqlite_master WHERE type='table' AND name='" + String.valueOf(tableName).replace("'", "''") + "';");
      int count = cursor.getCount();
      cursor.close();
      return (count > 0);
    } catch (Exception f) {
      f.printStackTrace();
    }
    return false;
  }

  @Override
  protected void onDisposed() {
    provider.close();
    super.onDisposed();
  }

}
