/*
 * Turns a Unicode code point into a string. An invalid one, such as -1, comes back as its decimal
 * text "-1".
 */
package io.token.talk.resource.emoji;

public class EmojiParse {
  public static String fromCodePoint(int codePoint) {
    return newString(codePoint);
  }

  public static String newString(int codePoint) {
    try {
      char[] chars = Character.toChars(codePoint);
      return new String(chars);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return String.valueOf(codePoint);
  }
}
