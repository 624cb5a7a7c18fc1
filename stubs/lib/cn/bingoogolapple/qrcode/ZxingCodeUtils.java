// Stand-in for cn.bingoogolapple.qrcode.ZxingCodeUtils (the project's QR library, not served by
// the registries): decodes a QR code from a Bitmap with com.google.zxing:core.
package cn.bingoogolapple.qrcode;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

public class ZxingCodeUtils {

    private ZxingCodeUtils() {
    }

    /**
     * The text of the QR code in the bitmap, or "" when the bitmap holds none (or is null).
     * Transparent pixels count as white, so a code drawn on a transparent background reads too.
     */
    public static String parseCode(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return "";
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = overWhite(pixels[i]);
        }
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");

        QRCodeReader reader = new QRCodeReader();
        BinaryBitmap[] attempts = {
                new BinaryBitmap(new HybridBinarizer(source)),
                new BinaryBitmap(new GlobalHistogramBinarizer(source)),
        };
        for (BinaryBitmap binary : attempts) {
            try {
                Result result = reader.decode(binary, hints);
                return result.getText();
            } catch (NotFoundException e) {
                // try the next binarizer
            } catch (ReaderException e) {
                // checksum or format error: try the next binarizer
            } finally {
                reader.reset();
            }
        }
        return "";
    }

    /** The opaque colour a pixel shows when composed over white. */
    private static int overWhite(int argb) {
        int a = argb >>> 24;
        if (a == 0xFF) {
            return argb;
        }
        int r = ((argb >> 16) & 0xFF) * a / 255 + (255 - a);
        int g = ((argb >> 8) & 0xFF) * a / 255 + (255 - a);
        int b = (argb & 0xFF) * a / 255 + (255 - a);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }
}
