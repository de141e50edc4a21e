/*
 * Opens a database file in the app's database directory. When no file of that name exists yet, it
 * first copies one of the same name from the app's assets.
 */
package complex.data;

import android.content.Context;

import complex.App;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SQLiteBase extends SqlDatabase {

  public SQLiteBase(String input, String name) throws FileNotFoundException, IOException {
    super(input, copyDatabase(name));
  }

  /**
   * Returns the database file path, or null if reading the asset or writing the file fails. An
   * existing file is never overwritten. A missing parent directory is created, and the copy runs
   * in 1024-byte chunks.
   */
  private static String copyDatabase(String input) {
    Context context = App.getInstance().getBaseContext();
    String result = null;
    try {
      File file = App.getInstance().getDatabasePath(input);
      if (!file.exists()) {
        InputStream myInput = context.getAssets().open(input);
        File path = file.getParentFile();
        if (!path.exists()) {
          path.mkdir();
        }
        OutputStream myOutput = new FileOutputStream(file.getPath());
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
          myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
      }
      result = file.getPath();
    } catch (IOException ex) {
      ex.printStackTrace();
    }
    return result;
  }


}
