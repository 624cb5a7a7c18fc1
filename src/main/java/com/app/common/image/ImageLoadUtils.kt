/*
 * Wraps Glide to load images into ImageView instances. Each convenience overload fills an
 * ImageLoadBuilder with fixed placeholder, error icon, size, scale or cache choices and hands it
 * to load, which turns the builder into one Glide request. On the way, String paths are
 * normalised: an empty string shows the error icon, http is upgraded to https, a .gif suffix goes
 * through a separate GIF request unless ignoreSuffix is set, and web URLs get a resize query when
 * a size is given. Other helpers measure and clear Glide's disk and memory caches, fetch bitmaps
 * through callbacks and compute display sizes from an image's proportions.
 */
package com.app.common.image

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Looper
import android.text.TextUtils
import android.widget.ImageView
import com.app.common.R
import com.app.common.utils.FileUtils
import com.app.common.utils.StringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import java.io.File

object ImageLoadUtils {


    fun loadImage(ctx: Context, path: Any?, view: ImageView?) {
        loadImage(ctx, path, view, R.mipmap.default_photo)
    }

    /**
     * ignoreSuffix(true) makes load skip the GIF branch, so .gif paths go through the ordinary
     * drawable request. No size is set, so no resize query is appended.
     */
    fun loadImage(ctx: Context, path: Any?, view: ImageView?, id: Int) {
        load(
            ImageLoadBuilder().build(ctx, path, view)
                .ignoreSuffix(true)
                .setErrorIconId(id)
                .setPlaceholderId(id)
        )
    }

    fun loadImageSize(ctx: Context, path: Any?, view: ImageView?, size: Int) {
        loadImageSize(ctx, path, view, R.mipmap.default_photo, size)
    }

    /**
     * The parameters come in height-then-width order, while setSize takes width, height. Glide's
     * override needs both to be positive, but either one alone adds the resize query.
     */
    fun loadImageSize(
        ctx: Context,
        path: Any?,
        view: ImageView?,
        placeholder: Int,
        height: Int,
        width: Int
    ) {
        load(
            ImageLoadBuilder().build(ctx, path, view)
                .setErrorIconId(placeholder).setPlaceholderId(placeholder)
                .setSize(width, height)
        )
    }

    fun loadImageSize(
        ctx: Context,
        path: Any?,
        view: ImageView?,
        placeholder: Int,
        size: Int
    ) {
        load(
            ImageLoadBuilder().build(ctx, path, view)
                .setErrorIconId(placeholder).setPlaceholderId(placeholder)
                .setSize(size)
        )
    }

    /**
     * The callback is attached in load; its handlers return false, so Glide still shows the image
     * or the error icon.
     */
    fun loadImageCallBack(
        ctx: Context,
        path: Any?,
        view: ImageView?,
        call: OnGlideRequestCallListener
    ) {
        load(
            ImageLoadBuilder().build(ctx, path, view)
                .setErrorIconId(R.mipmap.default_photo).setPlaceholderId(R.mipmap.default_photo)
                .setOnGlideRequestCall(call)
        )
    }

    fun loadAvatar(ctx: Context, path: Any?, view: ImageView?) {
        load(
            ImageLoadBuilder().build(ctx, path, view)
                .setErrorIconId(R.mipmap.icon_avatar).setPlaceholderId(R.mipmap.icon_avatar)
        )
    }


    fun loadAvatar(ctx: Context, path: Any?, view: ImageView?, size: Int) {
        load(
            ImageLoadBuilder().build(ctx, path, view)
                .setErrorIconId(R.mipmap.icon_avatar).setPlaceholderId(R.mipmap.icon_avatar)
                .setSize(size)
        )
    }


    /**
     * NORMAL adds no transformation, and no icons are set, so the view stays unchanged while
     * loading and after a failure.
     */
    fun loadImageNormal(ctx: Context, path: Any?, view: ImageView?) {
        load(ImageLoadBuilder().build(ctx, path, view).setScaleType(ScaleType.NORMAL))
    }

    /**
     * DiskCacheStrategy.NONE keeps this request out of Glide's disk cache, so it is fetched again
     * each time it misses the memory cache.
     */
    fun loadImageNormalNoCache(ctx: Context, path: Any?, view: ImageView?) {
        load(
            ImageLoadBuilder().build(ctx, path, view).setScaleType(ScaleType.NORMAL)
                .setCache(DiskCacheStrategy.NONE)
        )
    }

    fun loadImageNoCache(ctx: Context, path: Any?, view: ImageView?) {
        load(ImageLoadBuilder().build(ctx, path, view).setCache(DiskCacheStrategy.NONE))
    }

    fun loadImageNormal(ctx: Context, path: Any?, view: ImageView?, id: Int) {
        load(
            ImageLoadBuilder().build(ctx, path, view).setScaleType(ScaleType.NORMAL)
                .setErrorIconId(id).setPlaceholderId(id)
        )
    }


    /**
     * The option calls below ignore the builder they return, which is why the CheckResult lint
     * warning is suppressed.
     */
    @SuppressLint("CheckResult")
    fun load(builder: ImageLoadBuilder) {
        // A missing context or view ends the call silently without touching anything.
        val ctx = builder.context ?: return
        val ivImage = builder.ivImage ?: return
        var path = builder.path
        // An Int path is treated as a resource id; zero or negative ids return without touching
        // the view. A null path skips both branches and reaches Glide unchanged.
        if (path is Int) {
            if (path <= 0) return
        } else if (path is String) {
            // An empty string shows the error icon, if one is set, instead of starting a request.
            if(TextUtils.isEmpty(path)){
                if (builder.iconErrorId>0){
                    ivImage.setImageResource(builder.iconErrorId)
                }
                return
            }
            val pathStr = path as String
            if (pathStr.startsWith("http://")){
                path = pathStr.replace("http://","https://")
            }
            // This GIF request attaches only the listener, so the builder's placeholder, error
            // icon, scale, size, cache and timeout do not apply to it. It returns before the
            // general request is built.
            if (!builder.ignoreSuffix && isGifForSuffix(path)){
                Glide.with(ctx)
                    .asGif()
                    .load(path)
                    .listener(object : RequestListener<GifDrawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<GifDrawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            builder.listener?.onRequestFailed()
                            // Returning false lets Glide continue its default handling and put the
                            // error drawable into the view.
                            return false
                        }

                        override fun onResourceReady(
                            resource: GifDrawable,
                            model: Any,
                            target: Target<GifDrawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            builder.listener?.onRequestSuccess()
                            // Returning false lets Glide set the GIF into the view as usual.
                            return false
                        }
                    })
                    .into(ivImage)
                return
            }
            // The resize query goes only onto URLs that StringUtils.isHttpUrl accepts, that are
            // not GIF or SVG and that do not already carry it. For example, width 200 and height 0
            // give path + "?x-oss-process=image/resize,w_200,m_fill".
            if (StringUtils.isHttpUrl(path) && !isGifForSuffix(path) && !isSvgForSuffix(path)) {
                if ((builder.height > 0 || builder.width > 0) && !isAppendSize(path)) {
                    path = appendSize(path, builder.height, builder.width)
                }
            }
        }
        // From here, Int, null, non-String models and adjusted strings all share one drawable
        // request.
        val options = Glide.with(ctx).load(path)

        //预览图或错误图
        if (builder.iconPlaceholderId > 0) {
            options.placeholder(builder.iconPlaceholderId) //预览图
        }
        if (builder.iconErrorId > 0) {
            options.error(builder.iconErrorId) //错误图
        }
        // MATRIX and every FIT_* type map to fitCenter; NORMAL and any other value add no
        // transformation, leaving scaling to the view.
        when (builder.scaleType) {
            ScaleType.FIT_CENTER, ScaleType.FIT_XY, ScaleType.FIT_END, ScaleType.FIT_START -> options.fitCenter()
            ScaleType.CENTER_CROP -> options.centerCrop()
            ScaleType.MATRIX ->{
                options.fitCenter()
            }
            ScaleType.CENTER_INSIDE -> options.centerInside()
            ScaleType.NORMAL -> {}
            else -> {}
        }

        // Unlike the URL resize, which accepts either side, override needs both sides positive.
        // For example, setSize(300) gives override(300, 300).
        if (builder.height > 0 && builder.width > 0) {
            options.override(builder.width, builder.height)
        }

        options.diskCacheStrategy(builder.cache)

        // Attached only when a callback exists; returning false keeps Glide's normal display of
        // the result or the error icon.
        if (builder.listener != null) {
            options.addListener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    builder.listener?.onRequestFailed()
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    builder.listener?.onRequestSuccess()
                    return false
                }
            })
        }
        // Glide's timeout is in milliseconds; 0 or a negative value keeps Glide's default.
        if (builder.timeOut > 0) {
            options.timeout(builder.timeOut)
        }
        options.into(ivImage)
    }


    /**
     * 逗号后面依次为h w
     */
    fun appendSize(path: String, h: Int, w: Int): String {
        // Appends the resize query only if it is not already present. Each positive side adds h_
        // or w_ with a trailing comma, and m_fill always closes the query; for example, h=100 and
        // w=200 give path + "?x-oss-process=image/resize,h_100,w_200,m_fill". With both sides at
        // 0, the query is just the prefix plus m_fill.
        val imageUrl = StringBuffer(path)
        if (!path.contains(IMAGE_RESIZE)) {
            imageUrl.append(IMAGE_RESIZE)
            if (h > 0) {
                imageUrl.append("h_")
                    .append(h)
                    .append(",")
            }
            if (w > 0) {
                imageUrl.append("w_")
                    .append(w)
                    .append(",")
            }
            // 固定宽高，不变形
            imageUrl.append("m_fill")
        }
        return imageUrl.toString()
    }

    fun isAppendSize(path: String): Boolean {
        return path.contains(IMAGE_RESIZE)
    }

    /**
     * Shared by appendSize and isAppendSize, so a URL that already contains this prefix is never
     * resized twice.
     */
    const val IMAGE_RESIZE = "?x-oss-process=image/resize,"

    /**
     * Only all-lowercase or all-uppercase suffixes match, so a name ending in .Gif returns false.
     * isSvgForSuffix works the same way.
     */
    fun isGifForSuffix(path: String?): Boolean {
        if (path == null) return false
        return path.endsWith(".gif") || path.endsWith(".GIF")
    }

    fun isSvgForSuffix(path: String?): Boolean {
        if (path == null) return false
        return path.endsWith(".svg") || path.endsWith(".SVG")
    }

    /**
     * 获取缓存存储的大小 单位为byte
     */
    fun getCacheSizeByte(context: Context): Long {
        // image_manager_disk_cache is Glide's default internal disk cache folder; its size is
        // summed by FileUtils.getFolderSize.
        val imagePath = context.cacheDir.toString() + "/image_manager_disk_cache"
        return FileUtils.getFolderSize(File(imagePath))
    }

    /**
     * 清除所有缓存
     */
    fun clearImageAllCache(context: Context) {
        // Besides Glide's own disk and memory clears, this deletes a folder of the same name under
        // externalCacheDir through FileUtils.
        clearImageDiskCache(context)
        clearImageMemoryCache(context)
        val absolutePath = File(context.externalCacheDir, "image_manager_disk_cache").absolutePath
        FileUtils.deleteFolderFile(absolutePath, true)
    }

    /**
     * 清除磁盘缓存
     */
    fun clearImageDiskCache(context: Context) {
        try {
            // Glide's clearDiskCache must not run on the main thread, so there it moves to a new
            // thread and this method returns before the clear finishes. Anywhere else it runs
            // inline. Errors are only printed.
            if (Looper.myLooper() == Looper.getMainLooper()) { //主线程中另起线程执行
                Thread { Glide.get(context).clearDiskCache() }.start()
            } else {
                Glide.get(context).clearDiskCache()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 加载图片成bitmap
     */
    fun loadAsBitmap(ctx: Context, url: String, listener: OnLoadBitmapListener) {
        // Uses a fixed 10-second timeout and full disk caching. The CustomTarget is built without
        // a size, so Glide loads the bitmap at its original size and hands it to the listener.
        Glide.with(ctx)
            .asBitmap()
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .timeout(10000)
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    listener.onFailed()
                }

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    listener.onSuccess(resource)
                }

                // No view shows this bitmap, so clear and start events need no handling.
                override fun onLoadCleared(placeholder: Drawable?) {}

                override fun onLoadStarted(placeholder: Drawable?) {}
            })
    }

    /**
     * 清除内存缓存
     */
    fun clearImageMemoryCache(context: Context) {
        try {
            // Glide's clearMemory must run on the main thread; from any other thread this method
            // does nothing.
            if (Looper.myLooper() == Looper.getMainLooper()) { //只能在主线程执行
                Glide.get(context).clearMemory()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 加载图片成bitmap
     */

    fun getBitmap(context: Context?, url: String?, size : Int, target: Target<Bitmap>) {
        // A null context returns without ever calling target. Otherwise the bitmap is requested as
        // a size-by-size square.
        if (context == null)
            return
        Glide.with(context).asBitmap().override(size, size).load(url).into(target)
    }


    /**
     * Fits an image's proportions into a dp-sided box: the longer side becomes dp and the other
     * scales with it, but aspect ratios of 3 or more are clamped to dp/3, and a zero side gives a
     * 2/3 dp square. With dp 140: 200x100 gives (140, 70), 400x100 gives (140, 46.67), 100x200
     * gives (70, 140), and 0x50 gives (93.33, 93.33).
     */
    fun adjustImageSize(width: Float, height: Float, dp: Float = 140.0f): Pair<Float, Float>{
        if (width == 0f || height == 0f)
            return Pair( dp *2/3 ,  dp *2/3 )
        if (width / height >=1){
            if (width / height >=3f){
                return Pair( dp , dp/3)
            }else {
                return Pair( dp , dp * height/width)
            }
        }else{
            if (height / width >=3f){
                return Pair( dp /3, dp )
            }else{
                return Pair(dp * width/height , dp)
            }
        }
    }



    /**
     * 加载bitmap的接口
     */
    interface OnLoadBitmapListener {
        /**
         * loadAsBitmap calls onSuccess with the loaded bitmap, or onFailed when Glide reports a
         * failure.
         */
        fun onSuccess(bitmap: Bitmap?)
        fun onFailed()
    }
}
