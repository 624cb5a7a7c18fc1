/*
 * Collects the options for one image request in a mutable object whose setters each return the
 * same instance, so calls can be chained before ImageLoadUtils.load reads the fields. Start from
 * build, then chain setters on the object it returns.
 */
package com.app.common.image

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy

class ImageLoadBuilder {
    var context: Context? = null
    var path: Any? = null
    var ivImage: ImageView? = null
    var scaleType: ScaleType = ScaleType.CENTER_CROP
    /**
     * -1 marks width, height and the two icon ids as unset, because load applies each one only
     * when it is above zero.
     */
    var width = -1
    var height = -1
    var iconErrorId = -1
    var iconPlaceholderId = -1
    var ignoreSuffix = false
    var listener: OnGlideRequestCallListener? = null
    var cache: DiskCacheStrategy = DiskCacheStrategy.ALL
    /**
     * 0 means no timeout, since load passes it to Glide only when it is positive.
     */
    var timeOut = 0

    fun setErrorIconId(iconErrorId: Int): ImageLoadBuilder {
        this.iconErrorId = iconErrorId
        return this
    }

    fun setOnGlideRequestCall(listener: OnGlideRequestCallListener): ImageLoadBuilder {
        this.listener = listener
        return this
    }

    fun setPlaceholderId(iconPlaceholderId: Int): ImageLoadBuilder {
        this.iconPlaceholderId = iconPlaceholderId
        return this
    }

    fun setTimeOut(timeOut: Int): ImageLoadBuilder {
        this.timeOut = timeOut
        return this
    }

    fun setSize(size: Int): ImageLoadBuilder {
        this.width = size
        this.height = size
        return this
    }

    /**
     * setTypeScale and setScaleType write the same field, so whichever is called last wins.
     */
    fun setTypeScale(type: ScaleType): ImageLoadBuilder {
        this.scaleType = type
        return this
    }

    fun setSize(width: Int, height: Int): ImageLoadBuilder {
        this.width = width
        this.height = height
        return this
    }

    fun setScaleType(scaleType: ScaleType): ImageLoadBuilder {
        this.scaleType = scaleType
        return this
    }

    fun setCache(cache: DiskCacheStrategy): ImageLoadBuilder {
        this.cache = cache
        return this
    }

    fun ignoreSuffix(ignoreSuffix: Boolean): ImageLoadBuilder {
        this.ignoreSuffix = ignoreSuffix
        return this
    }

    /**
     * Returns a new builder holding only ctx, path and ivImage, with defaults for everything else;
     * options set on the receiver are not copied, so setters must go on the returned object.
     */
    fun build(ctx: Context, path: Any?, ivImage: ImageView?): ImageLoadBuilder {
        val builder = ImageLoadBuilder()
        builder.context = ctx
        builder.path = path
        builder.ivImage = ivImage
        return builder
    }
}
