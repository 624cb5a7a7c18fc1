// Stand-in for com.github.bririria.customqrgenerator.vector.style.QrVectorColor (custom-qr-generator,
// not served by the registries): only what the project's QrColorDrawable calls.
package com.github.bririria.customqrgenerator.vector.style;

import android.graphics.Paint;

/** A fill for QR code parts: a Paint sized to the area it fills. */
public interface QrVectorColor {

    Paint createPaint(float width, float height);
}
