/*
 * A named table with its ordered column list.
 */
package complex.data;

public class Table {

  public final TableColumnCollection columns;
  public final String tableName;

  public Table(String name) {
    columns = new TableColumnCollection(this);
    tableName = name;
  }

}
