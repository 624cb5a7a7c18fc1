/*
 * Provides the picture selector's engines from one place: image loading uses GlideEngine, and
 * every other engine factory, along with onCreateLoader, returns null. The result callback and the
 * layout listener it hands out are new anonymous objects on each call. The callback ignores
 * results and cancels, and the layout listener reports id 0.
 */
package io.token.talk.base.business.picture;

import android.content.Context;

import com.luck.picture.lib.basic.IBridgeLoaderFactory;
import com.luck.picture.lib.engine.CompressEngine;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.ExtendLoaderEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.engine.PictureSelectorEngine;
import com.luck.picture.lib.engine.SandboxFileEngine;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.engine.VideoPlayerEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnInjectLayoutResourceListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

/**
 * @describe:图片加载引擎，需要可以自行替换，内部默认使用的是Glide
 */

public class PictureSelectorEngineImp implements PictureSelectorEngine {
    private final static String TAG = "PictureSelectorEngineImp";

    @Override
    public ImageEngine createImageLoaderEngine() {
        return new GlideEngine();
    }

    /**
     * The methods from here through onCreateLoader all return null, so a caller asking for a
     * compression, uri-to-file, sandbox, extended loader or video player engine gets none from
     * this class.
     */
    @Override
    public CompressEngine createCompressEngine() {
        return null;
    }

    @Override
    public CompressFileEngine createCompressFileEngine() {
        return null;
    }

    @Override
    public UriToFileTransformEngine createUriToFileTransformEngine() {
        return null;
    }

    @Override
    public SandboxFileEngine createSandboxFileEngine() {
        return  null;
    }

    @Override
    public ExtendLoaderEngine createLoaderDataEngine() {
        return null;
    }

    @Override
    public VideoPlayerEngine createVideoPlayerEngine() {
        return null;
    }

    @Override
    public IBridgeLoaderFactory onCreateLoader() {
        return null;
    }

    /**
     * Each call returns a fresh listener whose onResult and onCancel are empty, so media delivered
     * to it is dropped.
     */
    @Override
    public OnResultCallbackListener<LocalMedia> getResultCallbackListener() {
        return new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
            }

            @Override
            public void onCancel() {
            }
        };
    }

    /**
     * Behaves like MeOnInjectLayoutResourceListener: it reports layout id 0 for any source.
     */
    @Override
    public OnInjectLayoutResourceListener createLayoutResourceListener() {
        return new OnInjectLayoutResourceListener() {
            @Override
            public int getLayoutResourceId(Context context, int resourceSource) {
                return 0;
            }
        };
    }
}
