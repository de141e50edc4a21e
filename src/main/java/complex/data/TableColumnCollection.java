/*
 * Ordered columns of one table, found by position or by name through a Udict keyed on each
 * column's name.
 */
package complex.data;

import complex.collections.Udict;

import java.util.Iterator;

public class TableColumnCollection implements Iterable {

  private Udict columnMap = new Udict();
  private Table table;

  public TableColumnCollection(Table input) {
    table = input;
  }

  public TableColumn getByName(String name) {
    return (TableColumn) columnMap.get(name);
  }

  public TableColumn add(String name, String type) {
    // The new column's index is the count before it is added, so indexes run 0, 1, 2… in the order
    // columns are added.
    TableColumn result = new TableColumn(table, name, type, columnMap.count());
    columnMap.add(result);
    return result;
  }

  public void clear() {
    // After clearing, the next column added gets index 0 again.
    columnMap.clear();
  }

  public int count() {
    return columnMap.count();
  }

  public TableColumn get(int index) {
    return (TableColumn) columnMap.get(index);
  }

  @Override
  public String toString() {
    return new StringBuilder("Count = ").append(count()).toString();
  }

  @Override
  public Iterator iterator() {
    return columnMap.iterator();
  }

}
