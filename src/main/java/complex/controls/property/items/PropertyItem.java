package complex.controls.property.items;

import complex.controls.Container;
import complex.controls.DockStyle;
import complex.controls.elements.TextComponent;
import complex.controls.property.infos.PropertyInfo;
import complex.controls.property.style.PropertyStyle;
import complex.controls.style.StyleData;
import complex.drawing.ContentAlignment;

/**
 * Classe base para a criação de visualização de propriedades. Faz o referencia as 
 * informações do objetos em tempo de execução (PropertyInfo), ao estilo visual (PropertyStyle) da janela property view,
 * e a label dentro do view.
 */
public abstract class PropertyItem extends Container {

	protected final PropertyInfo info;
	protected PropertyStyle propertyStyle;
	private TextComponent label;
	
	/**
	 * The info must already have its view set, since row height and label width are read from it
	 * here.
	 */
	public PropertyItem(PropertyInfo info) {
		this.info = info;
		propertyStyle = ((PropertyStyle)StyleData.get(PropertyStyle.class));
		setStyle(propertyStyle);
		setMeasuredHeight(info.getView().getRowHeight());
		
		setPadding(10.0f, 0.0f, 10.0f, 0.0f);
		
		//texto rótulos
		label = new TextComponent(info.getName());
		label.setAlignment(ContentAlignment.Left);
		label.setSize(info.getView().getLabelWidth(), 0.0f);
		label.setStyle(propertyStyle.text); //Inserido Style
		label.setDock(DockStyle.Left);
		
		add(label);
	}
		
	/**
	 * Subclasses reload their control from info.getValue().
	 */
	public abstract void syncFromInfo();
	
	@Override
	public String toString() { return info.toString(); }
	
}
