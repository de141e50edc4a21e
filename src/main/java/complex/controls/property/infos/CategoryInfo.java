package complex.controls.property.infos;

import complex.collections.Array;
import complex.collections.IUnique;

/**
 * Representa um conjunto de objetos PropertyInfo e faz referência a categoria do mesmo.
 */
public class CategoryInfo implements IUnique {
	
	private String name;
	/**
	 * Filled by the PropertyInfo constructor, which adds each new property whose category is this
	 * one.
	 */
	public final Array properties = new Array();
	
	public CategoryInfo(String name) {
		this.name = name;
	}

	@Override
	public String getUniqueId() { return name; }
	
	@Override
	public String toString() { return name; }
	
}
