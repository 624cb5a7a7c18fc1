/*
 * Implements the picture selector's ImageEngine on top of Glide, with no fields of its own. Every
 * method first checks the context with ActivityCompatHelper.assertValidRequest and drops the
 * request when that check fails or the context is null. Both loadImage overloads decode to a
 * Bitmap in a CustomTarget and set a copy on the view themselves. Album covers and grid cells go
 * straight into the ImageView with a placeholder. pauseRequests and resumeRequests stop and
 * restart Glide's request manager for the given context, so they should be called in pairs with
 * the same context.
 */
package io.token.talk.base.business.picture

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.utils.ActivityCompatHelper
import io.token.talk.base.business.R

class GlideEngine : ImageEngine {

    /**
     * 加载图片
     *
     * @param context
     * @param url
     * @param imageView
     */
    override fun loadImage(
        context: Context?,
        url: String?,
        imageView: ImageView,
    ) {
        // The let after this check only narrows the nullable context, so Glide.with receives a
        // non-null Context.
        if (ActivityCompatHelper.assertValidRequest(context)) {
            // The request gives up after 10 * 1000 = 10 000 ms, and the view then stays as it was.
            context?.let { context ->
                Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .timeout(10*1000)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            // Hands on a copy rather than Glide's pooled resource, so the bitmap
                            // stays usable after Glide releases or reuses the original. When
                            // config is null, the view gets nothing.
                            val bitmap: Bitmap? = resource.config?.let { resource.copy(it, false) }
                            bitmap?.let {
                                imageView.setImageBitmap(it)
                            }
                        }

                        // Because the view holds its own copy of the bitmap, leaving it in place
                        // when Glide clears the target does not leave the view pointing at a
                        // released resource.
                        override fun onLoadCleared(placeholder: Drawable?) {
                            // 此处不做处理
                        }
                    })
            }
        }
    }


    /**
     * Runs the same pipeline as the overload above: a Bitmap request with all disk caching, memory
     * cache on, the same timeout, and an immutable copy set on the view.
     */
    override fun loadImage(
        context: Context?,
        imageView: ImageView,
        url: String?,
        maxWidth: Int,
        maxHeight: Int,
    ) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            context?.let { context ->
                Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .timeout(10*1000)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            // copy(config, false) makes the copy immutable, and a bitmap whose
                            // config is null is never shown.
                            val bitmap: Bitmap? = resource.config?.let { resource.copy(it, false) }
                            bitmap?.let {
                                imageView.setImageBitmap(it)
                            }
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                            // 此处不做处理
                        }
                    })
            }
        }
    }

    /**
     * 加载相册目录封面
     *
     * @param context
     * @param url
     * @param imageView
     */
    override fun loadAlbumCover(
        context: Context?,
        url: String?,
        imageView: ImageView,
    ) {
        // sizeMultiplier(0.5f) decodes at half the target size, so a 200×200 px view gets roughly
        // a 100×100 bitmap. CenterCrop runs before RoundedCorners, so the 8 px corners are cut on
        // the already-cropped image.
        if (ActivityCompatHelper.assertValidRequest(context)) {
            context?.let { context ->
                Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .sizeMultiplier(0.5f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .transform(CenterCrop(), RoundedCorners(8))
                    .placeholder(R.drawable.ps_image_placeholder)
                    .into(imageView)
            }
        }
    }

    /**
     * 加载图片列表图片
     *
     * @param context
     * @param url
     * @param imageView
     */
    override fun loadGridImage(
        context: Context?,
        url: String?,
        imageView: ImageView,
    ) {
        // Without asBitmap, Glide loads a Drawable here, so animated images can play in the grid
        // cell, unlike in the other loaders.
        if (ActivityCompatHelper.assertValidRequest(context)) {
            context?.let { context ->
                Glide.with(context)
                    .load(url)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .placeholder(R.drawable.ps_image_placeholder)
                    .into(imageView)
            }
        }
    }

    /**
     * Does nothing for a null or rejected context. Any exception thrown by Glide.with or
     * pauseRequests is swallowed, so the call cannot crash the caller.
     */
    override fun pauseRequests(context: Context?) {
        // 暂停请求Glide图片的加载
        context?.let {
            if (ActivityCompatHelper.assertValidRequest(it)) {
                try {
                    Glide.with(it).pauseRequests()
                } catch (_: Exception) {
                }
            }
        }
    }

    /**
     * Lifts only the pause placed on the request manager that Glide.with returns for this context.
     * Exceptions are swallowed the same way as in pauseRequests.
     */
    override fun resumeRequests(context: Context?) {
        // 恢复请求Glide图片的加载
        context?.let {
            if (ActivityCompatHelper.assertValidRequest(it)) {
                try {
                    Glide.with(it).resumeRequests()
                } catch (_: Exception) {
                }
            }
        }
    }
}
