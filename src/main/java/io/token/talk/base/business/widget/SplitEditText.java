/*
 * Keeps the entered code as the EditText's real text and paints it itself: onDraw replaces the
 * normal text drawing with a row of rounded boxes and puts one dot in a box for each character. A
 * length filter caps the text at maxLength. After each edit, a TextWatcher moves the cursor to the
 * end, tells the listener and redraws. showSoftInputEditText focuses the view first and asks for
 * the keyboard on a later turn of the message queue.
 */
package io.token.talk.base.business.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * Input for a short numeric code (the 6-digit wallet password): one box per digit, each typed
 * digit shown as a dot. The listener hears every change and, once all boxes are filled, the
 * completed code.
 */
public class SplitEditText extends AppCompatEditText {

    /**
     * Called on every change with the text and the cursor position, and once the text has
     * reached the box count with the complete text.
     */
    public interface OnTextInputListener {
        void onTextInputChanged(String text, int cursorPosition);

        void onTextInputCompleted(String text);
    }

    private static final int DEFAULT_LENGTH = 6;

    /**
     * Fixed at six; the length filter, the completion check and the number of drawn boxes all read
     * it.
     */
    private final int maxLength = DEFAULT_LENGTH;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private final float boxSpacing;
    private final float radius;
    @Nullable
    private OnTextInputListener onTextInputListener;

    public SplitEditText(Context context) {
        this(context, null);
    }

    public SplitEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SplitEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        boxSpacing = dp(8);
        radius = dp(6);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dp(1));
        borderPaint.setColor(Color.GRAY);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(getCurrentTextColor());
        // With no background, cursor, long-click or selection, only the boxes show, and edits stay
        // at the end of the text.
        setBackground(null);
        setCursorVisible(false);
        setLongClickable(false);
        setTextIsSelectable(false);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Longer input, such as a paste, is cut to maxLength characters, so the completion check
        // below can test for equality.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Because the cursor is pinned to the end, the cursor position reported next
                // always equals the text length.
                setSelection(text.length());
                if (onTextInputListener != null) {
                    onTextInputListener.onTextInputChanged(text, text.length());
                    // Deleting from six digits to five reports only the change; typing the sixth
                    // digit reports both calls, the change first.
                    if (text.length() == maxLength) {
                        onTextInputListener.onTextInputCompleted(text);
                    }
                }
                invalidate();
            }
        });
    }

    public void setOnTextInputListener(@Nullable OnTextInputListener listener) {
        this.onTextInputListener = listener;
    }

    /**
     * Takes the focus and opens the soft keyboard.
     */
    public void showSoftInputEditText() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        // Posted so that the keyboard request runs after the focus request above has been handled.
        post(() -> {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: 336 px of content width, 8 px spacing and 40 px height give boxWidth (336 − 40)
        // / 6 ≈ 49.3 and boxSize 40, so each box sits about 4.7 px in from its slot's left edge.
        float boxWidth = (width - boxSpacing * (maxLength - 1)) / maxLength;
        float boxSize = Math.min(boxWidth, height);
        float top = getPaddingTop() + (height - boxSize) / 2;
        // Insetting by half the stroke keeps the border line inside the box's bounds so it is not
        // clipped.
        float half = borderPaint.getStrokeWidth() / 2;
        int length = getText() == null ? 0 : getText().length();
        // Read on each draw so that a changed text colour reaches the dots.
        dotPaint.setColor(getCurrentTextColor());
        for (int i = 0; i < maxLength; i++) {
            float left = getPaddingLeft() + i * (boxWidth + boxSpacing) + (boxWidth - boxSize) / 2;
            box.set(left + half, top + half, left + boxSize - half, top + boxSize - half);
            canvas.drawRoundRect(box, radius, radius, borderPaint);
            if (i < length) {
                canvas.drawCircle(box.centerX(), box.centerY(), boxSize / 8, dotPaint);
            }
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
