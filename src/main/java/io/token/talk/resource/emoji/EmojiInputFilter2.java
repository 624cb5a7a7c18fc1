/*
 * Replaces bracketed tokens in newly inserted text with square 20 dp image spans. Their vertical
 * alignment comes from the overridable mVerticalAlignment. Construction loads the
 * token-to-resource map from EmojiDataUtils, lists its keys in faceScr and compiles the bracket
 * pattern. filter then screens each insertion and hands matching text to addEmojiSpans, or returns
 * null when no token is present, leaving the insertion unchanged.
 */
package io.token.talk.resource.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.ArrayMap;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiInputFilter2 implements InputFilter {
    public final String regex;
    public final Pattern pattern;
    /**
     * 表情的尺寸
     */
    public int emojiDpSize;

    public List<String> faceScr = new ArrayList<>();
    public ArrayMap<String, Integer> arrayMap = new ArrayMap<>();
    public Context context;

    public EmojiInputFilter2(Context context) {
        this.context = context;
        arrayMap = buildEmojiToRes();
        arrayMap.forEach((key, value) -> {
            faceScr.add(key);
        });

        regex = buildRegex();
        pattern = Pattern.compile(regex, Pattern.DOTALL);
        // Converts to pixels from system density and rounds: density 2.0 gives 40.5, truncated to
        // 40 px.
        emojiDpSize = (int) (Resources.getSystem().getDisplayMetrics().density * 20 + 0.5f);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        CharSequence input = source;
        // Only the inserted range source[start, end) is examined; an empty range leaves source
        // whole.
        if (end > start) {
            input = input.subSequence(start, end);
        }
        // Line breaks are dropped for this test only, because "." in String.matches does not match
        // them.
        final String lowerCase = input.toString().replaceAll("\n", "").toLowerCase();
        if (lowerCase.matches(".*" + regex + ".*")) {
            return addEmojiSpans(input, lowerCase);
        }
        return null;
    }

    public final CharSequence addEmojiSpans(CharSequence input, CharSequence lowerCase) {
        final SpannableStringBuilder ssb = new SpannableStringBuilder(input);

        // With an empty map, every token stays as plain text.
        if (arrayMap.isEmpty()) {
            return ssb;
        }

        try {
            final Matcher m = pattern.matcher(input);
            while (m.find()) {
                //可能会有空指针，给捕获了
                String matchedString = m.group();
                // Keys are lower case, so "[OK]" finds the "[ok]" entry. Ids of 0 or below are
                // skipped.
                Integer resId = arrayMap.get(matchedString.toLowerCase());

                if (resId != null && resId > 0) {
                    final Drawable emojiDrawable = ContextCompat.getDrawable(context, resId);
                    emojiDrawable.setBounds(0, 0 , emojiDpSize, emojiDpSize);
                    ssb.setSpan(new ImageSpan(emojiDrawable, mVerticalAlignment()),
                                    m.start(),
                                    m.end(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }
            }
        } catch (Exception e) {
            // The first exception ends the scan; spans already set are still returned.
            e.printStackTrace();
        }
        return ssb;
    }

    /**
     * Hook for subclasses. The default lines the image's bottom up with the bottom of the line.
     */
    public int mVerticalAlignment() {
        return ImageSpan.ALIGN_BOTTOM;
    }

    /**
     * 构造自己的正则表达式
     */
    public final String buildRegex() {
        StringBuilder builder = new StringBuilder();
        builder.append("\\[[^\\]]+\\]");
        return builder.toString();
    }

    /**
     * 创建Emoji 对应的Res
     */
    public final ArrayMap<String, Integer> buildEmojiToRes() {
        return EmojiDataUtils.Companion.get().getCustomizeEmojiList();
    }
}
