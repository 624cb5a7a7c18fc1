// Stand-in for cn.bingoogolapple.qrcode.core.QRCodeView (BGAQRCode-Android, not served by the
// registries): the scanner view's camera states, flashlight, scan frame and result delegate. It has
// no camera preview: frames come in through decodeQRCode(Bitmap).
package cn.bingoogolapple.qrcode.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

public abstract class QRCodeView extends FrameLayout {

    /** What the screen that holds the scanner implements. */
    public interface Delegate {
        /** A frame was decoded; result is "" when it held no QR code. */
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        /** startCamera found no camera, or the CAMERA permission is not granted. */
        void onScanQRCodeOpenCameraError();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ScanBoxView scanBoxView;
    private Delegate delegate;
    private boolean cameraOpen;
    private boolean spotting;
    private String torchCameraId;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        scanBoxView = new ScanBoxView(context);
        scanBoxView.setVisibility(View.GONE);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    /** Opens the camera; without one, or without the CAMERA permission, reports the error. */
    public void startCamera() {
        if (cameraOpen) {
            return;
        }
        Context context = getContext();
        boolean hasCamera = context.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
        boolean permitted = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
        if (!hasCamera || !permitted) {
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        cameraOpen = true;
    }

    /** Shows the scan frame and starts recognising frames (once the camera is open). */
    public void startSpotAndShowRect() {
        scanBoxView.setVisibility(View.VISIBLE);
        spotting = cameraOpen;
    }

    public void stopCamera() {
        spotting = false;
        closeFlashlight();
        cameraOpen = false;
        scanBoxView.setVisibility(View.GONE);
    }

    public void openFlashlight() {
        setTorch(true);
    }

    public void closeFlashlight() {
        setTorch(false);
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /**
     * The stand-in's camera frame: while spotting, decodes the bitmap off the main thread and
     * hands the text (or "" when none) to the delegate on the main thread. A frame with a code
     * ends the spotting.
     */
    public void decodeQRCode(final Bitmap frame) {
        if (!spotting || frame == null) {
            return;
        }
        new Thread(() -> {
            final String result = processBitmapData(frame);
            mainHandler.post(() -> {
                if (!spotting || delegate == null) {
                    return;
                }
                if (result != null && !result.isEmpty()) {
                    spotting = false;
                }
                delegate.onScanQRCodeSuccess(result);
            });
        }, "QRCodeView-decode").start();
    }

    /** The decoded text of a frame, or "" when it holds no code. */
    protected abstract String processBitmapData(Bitmap bitmap);

    private void setTorch(boolean on) {
        if (!cameraOpen) {
            return;
        }
        CameraManager manager =
                (CameraManager) getContext().getSystemService(Context.CAMERA_SERVICE);
        if (manager == null) {
            return;
        }
        try {
            if (torchCameraId == null) {
                for (String id : manager.getCameraIdList()) {
                    Boolean flash = manager.getCameraCharacteristics(id)
                            .get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    if (Boolean.TRUE.equals(flash)) {
                        torchCameraId = id;
                        break;
                    }
                }
            }
            if (torchCameraId != null) {
                manager.setTorchMode(torchCameraId, on);
            }
        } catch (CameraAccessException | IllegalArgumentException e) {
            // no usable flash unit: the light stays as it is
        }
    }
}
