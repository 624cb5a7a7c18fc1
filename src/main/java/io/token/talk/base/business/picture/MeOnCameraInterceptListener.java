/*
 * Replaces the picture selector's camera with a SimpleCameraX screen. openCamera sets the capture
 * options, points output at a Sandbox folder under the app's external files directory, and
 * supplies a Glide-based loader for preview images.
 */
package io.token.talk.base.business.picture;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.luck.lib.camerax.CameraImageEngine;
import com.luck.lib.camerax.SimpleCameraX;
import com.luck.picture.lib.interfaces.OnCameraInterceptListener;

import java.io.File;

/**
 * @describe:拍照和录视频的拦截器，可自定义有自已的相机或第三方的
 */

public class MeOnCameraInterceptListener implements OnCameraInterceptListener {
    @Override
    public void openCamera(Fragment fragment, int cameraMode, int requestCode) {
        SimpleCameraX camera = SimpleCameraX.of();
        camera.isAutoRotation(true);
        camera.setCameraMode(cameraMode);
        // Video is recorded at 25 frames per second, and the bit rate value is 3 * 1024 * 1024 =
        // 3,145,728.
        camera.setVideoFrameRate(25);
        camera.setVideoBitRate(3 * 1024 * 1024);
        camera.isDisplayRecordChangeTime(true);
        camera.isManualFocusCameraPreview(true);
        camera.isZoomCameraPreview(true);
        camera.setOutputPathDir(getSandboxCameraOutputPath(fragment.getContext()));
        camera.setImageEngine(new CameraImageEngine() {
            @Override
            public void loadImage(Context context, String url, ImageView imageView) {
                Glide.with(context).load(url).into(imageView);
            }
        });
        camera.start(fragment.getActivity(), fragment, requestCode);
    }

    /**
     * 自定义相机输出目录（应用外部文件目录下的 Sandbox）
     */
    private String getSandboxCameraOutputPath(Context context) {
        // The folder is created on first use. The returned path ends with a separator, so a file
        // name can be appended directly.
        File externalFilesDir = context.getExternalFilesDir("");
        File customFile = new File(externalFilesDir.getAbsolutePath(), "Sandbox");
        if (!customFile.exists()) {
            customFile.mkdirs();
        }
        return customFile.getAbsolutePath() + File.separator;
    }
}
