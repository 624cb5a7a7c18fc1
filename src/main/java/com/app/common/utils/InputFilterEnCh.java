/*
 * Limits an input field's length, switching to another cap once enough characters from U+4E00 to
 * U+9FA5 are present. It can also reject inserted text that contains characters in the emoji
 * pattern's ranges. filter counts those characters in the current text plus the insertion, picks
 * MAX_CN or MAX_EN, then accepts, trims or rejects the insertion. The listener receives the cap
 * and the resulting length whenever filter gets past the emoji check.
 */
package com.app.common.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 限制输入框字数，中文字数达到 HAS_CN 后使用中文上限
 */

public class InputFilterEnCh implements InputFilter {
    String regEx = "[\\u4e00-\\u9fa5]";
    int MAX_EN; //最大英文字数
    int MAX_CN; //最大中文字数
    int HAS_CN; //中文字数达到此值后改用 MAX_CN
    /**
     * Recomputed on every filter call; holds the cap used by the most recent call.
     */
    int mMaxLength = 0;

    /**
     * Stays true unless the five-argument constructor passes false; only then does filter check
     * the emoji pattern.
     */
    boolean isSupportEmoji = true;
    Pattern emoji = Pattern.compile(
            "[\ud83c\udc00-\ud83c\udfff]|[\u2600-\u27ff]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
    private InputFilterEnCh.onCallBackListener listener;

    /**
     * @param max_en 最大英文字数
     * @param max_cn 最大中文字数
     * @param has_cn 中文字数达到此值后改用 max_cn
     */
    public InputFilterEnCh(int max_en, int max_cn, int has_cn, InputFilterEnCh.onCallBackListener listener) {
        MAX_EN = max_en;
        MAX_CN = max_cn;
        HAS_CN = has_cn;
        this.listener = listener;
    }

    /**
     * @param max_en 最大英文字数
     * @param max_cn 最大中文字数
     * @param has_cn 中文字数达到此值后改用 max_cn
     */
    public InputFilterEnCh(boolean isSupportEmoji, int max_en, int max_cn, int has_cn, InputFilterEnCh.onCallBackListener listener) {
        MAX_EN = max_en;
        MAX_CN = max_cn;
        HAS_CN = has_cn;
        this.isSupportEmoji = isSupportEmoji;
        this.listener = listener;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // A match anywhere in the inserted text drops the whole insertion, and the listener is not
        // called.
        if (!isSupportEmoji) {
            if (emoji.matcher(source).find()) {
                return "";
            }
        }
        int destCount = getChineseCount(dest.toString());

        int sourceCount = getChineseCount(source.toString());

        int destLength = dest.toString().length();

        int sourceLength = source.toString().length();

        //如果已经输入的中文和要输入的中文不小于 HAS_CN
        if (destCount + sourceCount >= HAS_CN) {
            mMaxLength = MAX_CN;
        } else {
            mMaxLength = MAX_EN;
        }

        if (destLength + sourceLength <= mMaxLength) {
            // listener is called without a null check, so it must be non-null.
            listener.call(mMaxLength, destLength + sourceLength);
            return source;
        } else {
            // i is the room left: with a cap of 10, 9 existing characters and 3 inserted, i is 1
            // and only the first inserted character is kept. With no room, the insertion is
            // dropped and the unchanged length is reported.
            int i = mMaxLength - destLength;
            if (i > 0) {
                String str = source.toString().substring(0, i);
                listener.call(mMaxLength, destLength + str.length());
                return str;
            } else {
                listener.call(mMaxLength, destLength);
                return "";
            }
        }
    }

    private int getChineseCount(String s) {
        int count = 0;
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(s);
        while (matcher.find()) {
            // The pattern has no groups, so groupCount is 0 and this loop adds exactly one per
            // match; the result is the number of characters in the range.
            for (int i = 0; i <= matcher.groupCount(); i++) {
                count++;
            }
        }
        return count;
    }

    public interface onCallBackListener {
        void call(int mMaxLength, int length);
    }
}
