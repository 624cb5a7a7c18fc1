// Stand-in for cn.bingoogolapple.qrcode.core.ScanBoxView (BGAQRCode-Android, not served by the
// registries): the scan frame drawn over the camera area, with its tip text below it.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

/**
 * Draws a fixed frame: a dimmed mask around a centred square of 65% of the shorter side, white
 * corner marks and the tip text below, with no moving scan line, unlike the library's ScanBoxView,
 * which animates one.
 */
public class ScanBoxView extends View {

    private final Paint maskPaint = new Paint();
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private String tipText = "";

    public ScanBoxView(Context context) {
        super(context);
        maskPaint.setColor(0x99000000);
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(dp(3));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    /** The text shown under the frame; lines are split at '\n'. Never null. */
    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText == null ? "" : tipText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float side = Math.min(width, height) * 0.65f;
        box.set((width - side) / 2f, (height - side) / 2f, (width + side) / 2f,
                (height + side) / 2f);

        canvas.drawRect(0, 0, width, box.top, maskPaint);
        canvas.drawRect(0, box.bottom, width, height, maskPaint);
        canvas.drawRect(0, box.top, box.left, box.bottom, maskPaint);
        canvas.drawRect(box.right, box.top, width, box.bottom, maskPaint);

        float arm = side / 8f;
        canvas.drawLine(box.left, box.top, box.left + arm, box.top, cornerPaint);
        canvas.drawLine(box.left, box.top, box.left, box.top + arm, cornerPaint);
        canvas.drawLine(box.right, box.top, box.right - arm, box.top, cornerPaint);
        canvas.drawLine(box.right, box.top, box.right, box.top + arm, cornerPaint);
        canvas.drawLine(box.left, box.bottom, box.left + arm, box.bottom, cornerPaint);
        canvas.drawLine(box.left, box.bottom, box.left, box.bottom - arm, cornerPaint);
        canvas.drawLine(box.right, box.bottom, box.right - arm, box.bottom, cornerPaint);
        canvas.drawLine(box.right, box.bottom, box.right, box.bottom - arm, cornerPaint);

        float lineHeight = textPaint.getFontSpacing();
        float y = box.bottom + dp(24) + lineHeight;
        for (String line : tipText.split("\n")) {
            canvas.drawText(line, width / 2f, y, textPaint);
            y += lineHeight;
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
