// Stand-in for cn.bingoogolapple.qrcode.zxing.QRCodeEncoder (the project's QR library, not served
// by the registries): encodes text into a QR-code Bitmap with com.google.zxing:core.
package cn.bingoogolapple.qrcode.zxing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import java.util.EnumMap;
import java.util.Map;

/**
 * Codes are encoded as UTF-8 at error-correction level H, so a logo over the middle fifth still
 * leaves them readable. Both methods return null for empty content or text too long for a QR code.
 */
public class QRCodeEncoder {

    /** Quiet zone around the code, in modules. */
    private static final int MARGIN = 1;

    private QRCodeEncoder() {
    }

    /**
     * A size x size code of square modules in foregroundColor on backgroundColor (0 leaves the
     * background transparent), with the logo, when given, scaled into the middle fifth.
     */
    public static Bitmap syncEncodeQRCode(String content, int size, int foregroundColor,
            int backgroundColor, Bitmap logo) {
        if (TextUtils.isEmpty(content) || size <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = hints();
        hints.put(EncodeHintType.MARGIN, MARGIN);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? foregroundColor : backgroundColor;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            Canvas canvas = new Canvas(bitmap);
            int logoSize = width / 5;
            int left = (width - logoSize) / 2;
            int top = (height - logoSize) / 2;
            canvas.drawBitmap(logo, null, new Rect(left, top, left + logoSize, top + logoSize),
                    new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        }
        return bitmap;
    }

    /**
     * A size x size code drawn round: each dark module a dot, the three position marks as
     * rounded squares, and the logo, when given, cut to a circle on a disc of backgroundColor in
     * the middle fifth.
     */
    public static Bitmap createCircleWc(String content, int size, int foregroundColor,
            int backgroundColor, Bitmap logo) {
        if (TextUtils.isEmpty(content) || size <= 0) {
            return null;
        }
        ByteMatrix modules;
        try {
            QRCode code = Encoder.encode(content, ErrorCorrectionLevel.H, hints());
            modules = code.getMatrix();
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int count = modules.getWidth();
        float cell = size / (float) (count + 2 * MARGIN);
        float origin = MARGIN * cell;

        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(backgroundColor);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(foregroundColor);
        paint.setStyle(Paint.Style.FILL);

        for (int y = 0; y < count; y++) {
            for (int x = 0; x < count; x++) {
                if (modules.get(x, y) != 1 || inFinder(x, y, count)) {
                    continue;
                }
                canvas.drawCircle(origin + (x + 0.5f) * cell, origin + (y + 0.5f) * cell,
                        cell / 2f, paint);
            }
        }
        drawFinder(canvas, paint, origin, origin, cell);
        drawFinder(canvas, paint, origin + (count - 7) * cell, origin, cell);
        drawFinder(canvas, paint, origin, origin + (count - 7) * cell, cell);

        if (logo != null) {
            float logoSize = size / 5f;
            float center = size / 2f;
            Paint pad = new Paint(Paint.ANTI_ALIAS_FLAG);
            pad.setColor(backgroundColor);
            canvas.drawCircle(center, center, logoSize / 2f + cell / 2f, pad);
            RectF dst = new RectF(center - logoSize / 2f, center - logoSize / 2f,
                    center + logoSize / 2f, center + logoSize / 2f);
            Path clip = new Path();
            clip.addOval(dst, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(clip);
            canvas.drawBitmap(logo, null, dst,
                    new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
            canvas.restore();
        }
        return bitmap;
    }

    private static Map<EncodeHintType, Object> hints() {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        return hints;
    }

    /** Whether a module belongs to one of the three 7 x 7 position marks. */
    private static boolean inFinder(int x, int y, int count) {
        boolean left = x < 7;
        boolean top = y < 7;
        boolean right = x >= count - 7;
        boolean bottom = y >= count - 7;
        return (left && top) || (right && top) || (left && bottom);
    }

    /** A position mark with its top-left corner at (left, top): a 7-module ring, a 3-module core. */
    private static void drawFinder(Canvas canvas, Paint paint, float left, float top, float cell) {
        Paint ring = new Paint(paint);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(cell);
        float half = cell / 2f;
        canvas.drawRoundRect(new RectF(left + half, top + half, left + 7 * cell - half,
                top + 7 * cell - half), 1.5f * cell, 1.5f * cell, ring);
        canvas.drawRoundRect(new RectF(left + 2 * cell, top + 2 * cell, left + 5 * cell,
                top + 5 * cell), cell, cell, paint);
    }
}
