/*
 * A TextComponent with no added behavior, used as a section header.
 */
package complex.controls.property;

import complex.controls.elements.TextComponent;

public class ElementHeader extends TextComponent
{
}
