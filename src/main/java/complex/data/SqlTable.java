/*
 * Maps rows of one SQLite table to objects that save and load themselves through IData. The
 * constructor reads the table's column names and declared types. insert and update write objects
 * through a TableRow, and select reads rows back into a TableRowCollection. Each row is then
 * turned into an object with the class's IData constructor.
 */
package complex.data;

import android.database.Cursor;

import complex.collections.Array;
import complex.shared.IData;
import complex.shared.ISerializable;
import complex.shared.Serializable;

import java.lang.reflect.Constructor;

public class SqlTable extends Table {

  private ISqlProvider provider;
  private Constructor rowConstructor;

  public SqlTable(ISqlProvider provider, Class cls, String name) {

    super(name);

    this.provider = provider;

    Cursor cursor = provider.query(new StringBuilder("PRAGMA table_info(").append(tableName).append(")").toString());
    columns.clear();

    int nameIndex = cursor.getColumnIndex("name");
    int typeIndex = cursor.getColumnIndex("type");

    // The first row is read before anything is checked, so the table must exist and have at least
    // one column. Columns get indexes 0, 1, … in table order.
    cursor.moveToFirst();
    do {
      String columnName = cursor.getString(nameIndex);
      String columnType = cursor.getString(typeIndex);
      columns.add(columnName, columnType);
    } while (cursor.moveToNext());

    cursor.close();
    // The row class must have a constructor that takes an IData.
    rowConstructor = Serializable.getConstructor(cls, IData.class);

  }

  public void clear() {
    String sql = new StringBuilder("delete from ").append(tableName).toString();
    provider.execute(sql);
  }

  public SqlTable cloneStructure(Class cls, String name) {

    String sql = "";
    for (int i = 0; i < columns.count(); i++) {
      TableColumn column = columns.get(i);
      // Builds "name TYPE" pairs joined by commas. For example, columns id INT and title TEXT give
      // CREATE TABLE copy (id INT, title TEXT);
      sql = new StringBuilder(sql).append(column.name).append(" ").append(column.type).toString();
      if (i < columns.count() - 1) {
        sql = sql + ", ";
      }
    }

    sql = "CREATE TABLE " + name + " (" + sql + ");";
    provider.execute(sql);

    return new SqlTable(provider, cls, name);
  }

  public void insert(ISerializable object) {

    TableRow row = new TableRow(this);

    // The object writes its fields into the row by column name. Names that match no column are
    // dropped by TableRow.set.
    object.saveClassData(row);
    String sql = row.toInsertSql();

    provider.execute(sql);

  }

  public Array select(String whereSql) {

    // whereSql is appended as written after the table name, so it must carry its own keyword, such
    // as where id='5'.
    String sql = "select " + "*" + " from " + tableName
      + (whereSql != null ? " " + whereSql : "");

    Cursor cursor = provider.query(sql);

    TableRowCollection rows = new TableRowCollection(this);
    int columnCount = cursor.getColumnCount();
    int count = cursor.getCount();
    cursor.moveToFirst();
    for (int i = 0; i < count; i++) {
      Object[] row = new Object[columnCount];
      for (int j = 0; j < columnCount; j++) {
        // This relies on select * returning columns in the same order as the stored column list.
        TableColumn column = columns.get(j);
        Object value;
        switch (cursor.getType(column.index)) {
          case Cursor.FIELD_TYPE_FLOAT:
            value = cursor.getDouble(column.index);
            break;
          case Cursor.FIELD_TYPE_STRING:
            value = cursor.getString(column.index);
            break;
          // Integer cells become Integer only for columns declared exactly INT, and Long for any
          // other declared type.
          case Cursor.FIELD_TYPE_INTEGER:
            switch (column.type) {
              case "INT":
                value = cursor.getInt(column.index);
                break;
              default:
                value = cursor.getLong(column.index);
            }
            break;
          default:
            // Null and blob cells become null.
            value = null;

        }
        row[j] = value;
      }

      rows.addRow(row);
      cursor.moveToNext();
    }
    cursor.close();

    Array result = new Array(rows.count());
    for (TableRow row : (Iterable<TableRow>) rows) {
      ISerializable object = null;
      try {
        // If building or loading an object fails, null is added in its place, so the result always
        // has one entry per row.
        object = (ISerializable) rowConstructor.newInstance(row);
        object.loadClassData(row);
      } catch (Exception f) {
        f.printStackTrace();
      }
      result.add(object);
    }

    return result;

  }

  public void update(ISerializable object) {

    TableRow row = new TableRow(this);
    object.saveClassData(row);

    String sql = new StringBuilder("update ").append(tableName).append(" set ").toString();

    for (int i = 0; i < columns.count(); i++) {
      TableColumn column = columns.get(i);
      // Every column is written as quoted text with single quotes doubled, so a null field is
      // stored as the text null.
      sql = new StringBuilder(sql).append(column.name).append("='").append(row.getString(column.index).replace("'", "''")).append("'").toString();
      if (i < columns.count() - 1) {
        sql = sql + ",";
      }
    }

    // The row is chosen by its id column, which the object must fill.
    sql = sql + " where id" + "='" + String.valueOf(row.get("id")).replace("'", "''") + "'";

    provider.execute(sql);

  }

  public void deleteById(String id) {
    String sql = new StringBuilder("delete from ").append(tableName).append(" where id").append("='").append(String.valueOf(id).replace("'", "''")).append("'").toString();
    provider.execute(sql);
  }

  public Array select() {
    return select(null);
  }


}
