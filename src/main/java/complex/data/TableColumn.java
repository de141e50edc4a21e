package complex.data;

import complex.collections.IUnique;

/**
 * One column with its name, declared type and position in the column list. The name alone is its
 * key for lookups.
 */
public class TableColumn implements IUnique {

  public final String name;
  public final String type;
  public final int index;

  public TableColumn(Table table, String inputName, String type, int inputIndex) {
    name = inputName;
    this.type = type;
    index = inputIndex;
  }

  @Override
  public String getUniqueId() {
    return name;
  }

  public String toString() {
    return name + " (" + type + ", " + index + ")";
  }


}
