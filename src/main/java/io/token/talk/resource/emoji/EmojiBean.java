/*
 * Plain holder for one emoji entry: an image reference, its code point, the text committed for it,
 * and two descriptions.
 */
package io.token.talk.resource.emoji;

public class EmojiBean {
  public int icon;//emoji图片
  public int unicode;//emoji编码
  public String emoji;//commit显示emoji符号
  public String emojiZh;//中文描述
  public String describe;//emoji描述

  public EmojiBean(int icon, int unicode, String emoji, String emojiZh, String describe) {
    this.icon = icon;
    this.unicode = unicode;
    this.emoji = emoji;
    this.emojiZh = emojiZh;
    this.describe = describe;
  }

  /**
   * Leaves unicode at its default of 0.
   */
  public EmojiBean(int icon, String emoji, String emojiZh, String describe) {
    this.icon = icon;
    this.emoji = emoji;
    this.emojiZh = emojiZh;
    this.describe = describe;
  }
}
