/*
 * Caps an EditText's input by weighted length. calculateLength counts each char up to 0x7f as 1
 * and any other char as 2. filter compares the new text's weight with what is left of maxLength,
 * and truncate keeps the longest prefix that fits.
 */
package io.token.talk.base.business.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 自定义过滤输入字符长度的输入工具
 * 使用方法：mEtIdea.setFilters(new InputFilter[] {new CustomLengthFilter(400)});
 */
public class CustomLengthFilter implements InputFilter {
    private int maxLength;

    public CustomLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The dstart..dend range of dest is being replaced, so it does not count.
        int destLength = calculateLength(dest) - calculateLength(dest.subSequence(dstart, dend));
        int sourceLength = calculateLength(source.subSequence(start, end));
        int remaining = maxLength - destLength;
        // Returning an empty string rejects the insertion; returning null below accepts the source
        // unchanged.
        if (remaining <= 0) {
            return "";
        }
        if (remaining >= sourceLength) {
            return null;
        }
        // Example: maxLength 10, dest "abcdef" (weight 6), source "中文字" (weight 6): remaining is
        // 4, so truncate returns "中文".
        return truncate(source, start, end, remaining);
    }

    private CharSequence truncate(CharSequence source, int start, int end, int remaining) {
        int acc = 0;
        int i = start;
        // Stops at the first char whose weight would push the total past remaining, returning the
        // chars before it.
        while (i < end) {
            acc += getCharLength(source.charAt(i));
            if (acc > remaining){
                return source.subSequence(start, i);
            }
            i++;
        }
        return source.subSequence(start, end);
    }

    private int calculateLength(CharSequence charSequence) {
        int len = 0;
        for (int i = 0; i < charSequence.length(); i++) {
            char c = charSequence.charAt(i);
            len += getCharLength(c);
        }
        return len;
    }

    private int getCharLength(char c) {
        // Both branches of the inner test give 2, so isChinese does not change the count.
        return c <= 0x7f ? 1 : isChinese(c) ? 2 : 2;
    }

    private boolean isChinese(char c) {
        Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(c);
        // True for Han script or any listed block, which covers punctuation and full-width forms
        // as well as ideographs.
        if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN
                || unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || unicodeBlock == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || unicodeBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || unicodeBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
            return true;
        }
        return false;
    }
}
