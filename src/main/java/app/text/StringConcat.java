/*
 * Static helpers that join two strings or start a StringBuilder seeded with one text.
 */
package app.text;

public class StringConcat {

  public static String StringConcat(String text, String text2) {
      return text + text2;
  }

  public static StringBuilder startBuilder(String text) {
    return new StringBuilder().append(text);
  }

}
