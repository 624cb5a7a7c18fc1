/*
 * Integer codes telling apart clicks on the text input, a GIF image, or anything else.
 */
package io.token.talk.base.module.im.input.widget.emoji;

public class EmojiConstants {
    // 点击输入框
    public static int EMOTICON_CLICK_TEXT = 1;
    /**
     * 点击Gif图片
     */
    public static int EMOTICON_CLICK_GIF = 3;

    /**
     * 点击其他
     */
    public static int EMOTICON_CLICK_OTHER = 4;
}
