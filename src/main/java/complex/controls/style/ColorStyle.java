/*
 * Serializable holder for a pair of theme colors. The constructor builds a day and a night Data
 * through the abstract createData and then runs the onInitialize hook. getColor returns whichever
 * Data matches the current global style name.
 */
package complex.controls.style;

import complex.annotations.FieldProperty;
import complex.annotations.Insert;
import complex.annotations.QuickProperty;
import complex.annotations.Serializable;

@FieldProperty
@Serializable
public abstract class ColorStyle implements java.io.Serializable {
   private Data dayData;
   private Data nightData;

   public ColorStyle() {
      // Runs from the constructor, before subclass field initializers. createData and onInitialize
      // therefore must not depend on subclass fields.
      this.dayData = this.createData();
      if (this.dayData == null) {
         // A null result aborts construction.
         throw new NullPointerException();
      }
      this.nightData = this.createData();
      if (this.nightData == null) {
         throw new NullPointerException();
      }
      this.onInitialize();
   }

   protected abstract Data createData();

   protected void onInitialize() {
   }

   @Insert
   @QuickProperty
   public Data getColor() {
      // Compares by reference; any style name other than Day returns nightData.
      return StyleData.getCurrentStyleName() == StyleName.Day ? this.dayData : this.nightData;
   }

   @FieldProperty
   @Serializable
   public static class Data implements java.io.Serializable {
   }
}
