/*
 * Editor style that keeps EditorStyle's day and night fill colors as they are.
 */
package complex.controls.property.style;

public class ColorEditorStyle extends EditorStyle {
   @Override
   protected void applyDay() {
      super.applyDay();
   }

   @Override
   protected void applyNight() {
      super.applyNight();
   }
}
