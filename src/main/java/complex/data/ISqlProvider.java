/*
 * Minimal SQL access: open, close, query into a cursor, or run a statement.
 */
package complex.data;

import android.database.Cursor;

public interface ISqlProvider {

  void open();
  void close();
  Cursor query(String sql);
  void execute(String sql);

}
