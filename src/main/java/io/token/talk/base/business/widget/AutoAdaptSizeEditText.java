/*
 * An edit text that resizes its font to fit its width. Each text change and each width change runs
 * autoAdaptTextSize, which steps the size down one pixel at a time while the text is too wide and,
 * once it has shrunk, steps it back up toward the maximum. When even the minimum size overflows,
 * the text is held to the length it had at that moment. Size bounds come from the
 * AutoAdaptTextSize style attributes read in init.
 */
package io.token.talk.base.business.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import io.token.talk.base.business.R;

public class AutoAdaptSizeEditText extends AppCompatEditText {
    private static final float DEFAULT_TEXT_SIZE_MIN = 20f;
    private static final float DEFAULT_TEXT_SIZE_MAX = 60f;
    /**
     * Bounds in pixels; zero until init sets them.
     */
    private float minTextSize = 0;
    private float maxTextSize = 0;
    /**
     * Set after the first shrink and never cleared, so growth only happens once the text has
     * shrunk at least once.
     */
    private boolean hasScaleSmall = false;
    private Paint paint;
    /**
     * Character limit recorded when the minimum size first overflowed; editState true means no
     * limit is being enforced.
     */
    private int length = 0;
    private boolean editState = false;

    /**
     * This constructor skips init, so both bounds stay 0 and editState stays false.
     */
    public AutoAdaptSizeEditText(Context context) {
        super(context);
        paint = new Paint();
    }

    public AutoAdaptSizeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        paint = new Paint();
        editState = true;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoAdaptTextSize);
            if (typedArray != null) {
                minTextSize = typedArray.getDimension(R.styleable.AutoAdaptTextSize_minSize, DEFAULT_TEXT_SIZE_MIN);
                maxTextSize = typedArray.getDimension(R.styleable.AutoAdaptTextSize_maxSize, getTextSize());
                typedArray.recycle();
            }
        }
        // A zero from the attributes falls back to the 20 px default or the current text size;
        // reversed bounds are then swapped, so min is at most max afterward.
        if (0 == minTextSize) {
            minTextSize = DEFAULT_TEXT_SIZE_MIN;
        }
        if (0 == maxTextSize) {
            maxTextSize = getTextSize();
        }
        if (minTextSize > maxTextSize) {
            float oldMin = minTextSize;
            minTextSize = maxTextSize;
            maxTextSize = oldMin;
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        autoAdaptTextSize(this);
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw)
            autoAdaptTextSize(this);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void autoAdaptTextSize(TextView textView) {
        if (textView == null) return;
        String content = textView.getText().toString();
        int viewWidth = textView.getWidth();
        if (content.isEmpty() || (viewWidth <= 0)) return;
        float contentViewWidth = textView.getWidth() - textView.getPaddingLeft()
                - textView.getPaddingRight();
        float textSize = textView.getTextSize();
        String.valueOf(textSize);
        paint.setTextSize(textSize);
        //字体自动缩小
        while ((textSize > minTextSize) && (paint.measureText(content) > contentViewWidth)) {
            paint.measureText(content);
            hasScaleSmall = true;
            textSize -= 1;
            if (textSize < minTextSize) {
                textSize = minTextSize;
                break;
            }
            paint.setTextSize(textSize);
        }

        //字体自动长大
        while (hasScaleSmall && (textSize < maxTextSize) &&
                (contentViewWidth > paint.measureText(content))) {
            textSize += 1;
            if (textSize > maxTextSize) {
                textSize = maxTextSize;
                break;
            }
            paint.setTextSize(textSize);
        }
        paint.measureText(content);
        if (textSize <= minTextSize && paint.measureText(content) > contentViewWidth) {
            // The first overflow at the minimum records the current length; later, longer text is
            // cut back to it with the caret at the end.
            if (editState) {
                editState = false;
                this.length = content.length();
            }

            if (content.length() > this.length) {
                this.setText(content.substring(0, this.length));
                this.setSelection(this.length);
            }
            this.setEms(this.length);
        } else {
            editState = true;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
}
