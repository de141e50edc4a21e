/*
 * One table row as an array of values in column order, read and written by column name through
 * IData.
 */
package complex.data;

import complex.shared.IData;

public class TableRow implements IData {

  private Object[] values;
  public final Table table;

  public TableRow(Table table) {

    int count = table.columns.count();

    this.table = table;
    values = new Object[count];

  }

  public String toInsertSql() {

    // For columns id and name holding 5 and Bob, this gives insert into t (id,name) values
    // ("5","Bob").
    String sql = new StringBuilder("insert into ").append(table.tableName).append(" (").toString();
    String valuesSql = "values (";

    for (int i = 0; i < table.columns.count(); i++) {
      TableColumn column = table.columns.get(i);
      sql = new StringBuilder(sql).append(column.name).toString();
      int index = column.index;
      String str = String.valueOf(values[index]);
      // Every value is written as double-quoted text with its double quotes doubled. A null
      // becomes the text null.
      valuesSql = valuesSql + "\"" + str.replace("\"", "\"\"") + "\"";
      if (i < table.columns.count() - 1) {
        sql = sql + ",";
        valuesSql = valuesSql + ",";
      }
    }

    sql += ") " + valuesSql + ")";
    return sql;

  }

  public String getString(int index) {
    // A null value comes back as the text null.
    return String.valueOf(values[index]);
  }

  @Override
  public void set(String name, Object value) {
    // Names that match no column are ignored.
    TableColumn column = table.columns.getByName(name);
    if (column != null) {
      values[column.index] = value;
    }
  }

  @Override
  public Object get(String name) {
    return get(name, null);
  }

  @Override
  public Object get(String name, Object defaultValue) {
    TableColumn column = table.columns.getByName(name);
    if (column != null) {
      return values[column.index];
    }
    return defaultValue;
  }

  public TableRow(Table table, Object[] values, int id) {
    this.table = table;
    // The array is kept as given, not copied. The id argument is not stored.
    this.values = values;
  }
}
