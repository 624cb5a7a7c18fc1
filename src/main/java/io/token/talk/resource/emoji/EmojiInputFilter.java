/*
 * Turns bracketed tokens such as "[ok]" in newly inserted text into image spans. The constructor
 * loads the token-to-resource map from EmojiDataUtils, copies its keys into faceScr, compiles the
 * bracket pattern and fixes the icon size at 20 dp. filter screens each insertion with that
 * pattern. It returns a spanned copy built by addEmojiSpans, or null to keep the text as typed.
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

public class EmojiInputFilter implements InputFilter {
    public final String regex;
    public final Pattern pattern;
    /**
     * 表情的尺寸
     */
    public int emojiDpSize;
    public List<String> faceScr = new ArrayList<>();
    public ArrayMap<String, Integer> arrayMap = new ArrayMap<>();
    public final Context ctx;

    public EmojiInputFilter(Context ctx) {
        this.ctx = ctx;
        arrayMap = buildEmojiToRes();
        arrayMap.forEach((key, value) -> {
            faceScr.add(key);
        });
        regex = buildRegex();
        pattern = Pattern.compile(regex, Pattern.DOTALL);
        // Converts 20 dp to pixels using system metrics and rounds: density 3.0 gives 3 × 20 + 0.5
        // = 60.5, truncated to 60.
        emojiDpSize = (int) (Resources.getSystem().getDisplayMetrics().density * 20 + 0.5f);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        CharSequence input = source;
        if (end > start) {
            input = input.subSequence(start, end);
        }
        // Newlines are removed only for this test, because "." in matches does not cross them.
        // Spans are placed on the untouched input, so their offsets stay right.
        final String lowerCase = input.toString().replaceAll("\n", "").toLowerCase();
        if (lowerCase.matches(".*" + regex + ".*")) {
            return addEmojiSpans(input, lowerCase);
        }
        // Returning null makes the editor accept the insertion unchanged.
        return null;
    }

    public final CharSequence addEmojiSpans(CharSequence input, CharSequence lowerCase) {
        final SpannableStringBuilder ssb = new SpannableStringBuilder(input);
        if (arrayMap.isEmpty()) {
            return ssb;
        }
        try {
            final Matcher m = pattern.matcher(input);
            while (m.find()) {
                String matchedString = m.group();
                // Lookup is by lower case, so "[OK]" and "[ok]" share one entry. Tokens without a
                // positive id stay as text.
                Integer resId = arrayMap.get(matchedString.toLowerCase());
                if (resId != null && resId > 0) {
                    final Drawable emojiDrawable = ContextCompat.getDrawable(ctx, resId);
                    if (emojiDrawable != null) {
                        emojiDrawable.setBounds(0, 0 ,emojiDpSize, emojiDpSize);
                        ssb.setSpan(new ImageSpan(emojiDrawable, ImageSpan.ALIGN_BOTTOM),
                                m.start(),
                                m.end(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                    }
                }
            }
        } catch (Exception e) {
            // A failure stops the scan, but spans set before it are kept in the returned text.
            e.printStackTrace();
        }
        return ssb;
    }

    /**
     * 构造自己的正则表达式
     */
    public final String buildRegex() {
        StringBuilder builder = new StringBuilder();
        // Matches "[", then one or more characters other than "]", then "]". For example, "a[ok]b"
        // yields "[ok]", while "[]" is not matched.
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
