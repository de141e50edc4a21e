/*
 * Holds the rows read for one table in read order, each wrapping its own value array.
 */
package complex.data;

import complex.collections.Array;

import java.util.Iterator;

public class TableRowCollection implements Iterable {

  private Array rows = new Array();
  private Table table;

  public TableRowCollection(Table input) {
    table = input;
  }

  public TableRow addRow(Object[] values) {
    // Each new row shares this collection's table, so lookups by name use that table's columns.
    TableRow row = new TableRow(table, values, rows.count());
    rows.add(row);
    return row;
  }

  public int count() {
    return rows.count();
  }

  @Override
  public String toString() {
    return new StringBuilder("Count = ").append(rows.count()).toString();
  }

  @Override
  public Iterator iterator() {
    return rows.iterator();
  }

}
