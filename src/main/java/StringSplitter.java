/*
 * Splits a string on a single character into a Vector of fields, and marks each empty field
 * between two separators with the text BLANK.
 */
import java.util.Vector;

public class StringSplitter {

  public StringSplitter() throws Exception {

  }

  /**
   * For "a,,b" split on ',' the result is [a, BLANK, b]. A trailing separator adds a final empty
   * string, not BLANK, and empty input returns an empty Vector.
   */
  public static Vector split(String s, char c) throws Exception {

    Vector result = new Vector();
    int index = 0;
    int old = 0;

    if (s.length() <= 0) return result;

    do {

      index = s.indexOf(c,old);

      if (index == -1) result.add(s.substring(old,s.length()));
      else if (old == index) {
        result.add("BLANK");
        old++;
      }
      else {
        result.add(s.substring(old,index));
        old = index + 1;
      }

    }
    while (index != -1);

    return result;

  }

}
