/*
 * Builds reusable view pieces: empty-state and error placeholders inflated from view-binding
 * layouts, bitmap snapshots of a view or of a scroll view's content, rounded GradientDrawables,
 * and color and size helpers. The overloads funnel into a few base methods: getErrorView and the
 * shorter getEmptyView forms all end in the three-argument getEmptyView, and the rounded-drawable
 * helpers all end in getRoundDrawable. The snapshot methods call onStart at once and pass the
 * bitmap to onEnd later, from the view's message queue, so the result is never ready when they
 * return.
 */
package io.token.talk.base.business.utils

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity

import com.app.common.utils.DisplayUtils
import com.app.common.utils.NetworkUtils

import io.token.talk.base.business.R
import io.token.talk.base.business.databinding.LayoutEmptyTvBinding
import io.token.talk.base.business.databinding.LayoutEmptyTvSmallBinding
import io.token.talk.base.business.databinding.LayoutEmptyViewBinding
import io.token.talk.base.business.databinding.LayoutEmptyViewsBinding
import io.token.talk.base.business.permission.PermissionsUtils

object ViewUtils {

    /**
     * 修改颜色透明度
     */
    fun changeAlpha(color: Int, f: Float): Int {
        val red = android.graphics.Color.red(color)
        val green = android.graphics.Color.green(color)
        val blue = android.graphics.Color.blue(color)
        // Only the alpha channel is scaled and RGB is kept; for example, alpha 200 with f = 0.5
        // gives 100, and f = 1 returns the same color. toInt truncates toward zero.
        val alpha = (android.graphics.Color.alpha(color) * f).toInt()
        return android.graphics.Color.argb(alpha, red, green, blue)
    }





    /**
     * 获取网络错误视图
     */
    fun getErrorView(context: Context, text: String): View {
        // The offline icon is chosen when NetworkUtils reports no connection, otherwise the
        // generic failure icon; the text is shown either way.
        val icon =
            if (!NetworkUtils.isConnect()) R.mipmap.icon_default_net else R.mipmap.icon_default_fail
        return getErrorView(context, icon, text)
    }

    /**
     * 获取网络错误视图
     */
    fun getErrorView(context: Context, icon: Int, text: String): View {
        return getEmptyView(context, icon, text)
    }

    /**
     * 获取空布局视图
     */
    fun getEmptyView(context: Context): View {
        return getEmptyView(
            context,
            R.mipmap.icon_default_empty,
            context.getString(R.string.page_empty)
        )
    }

    /**
     * 获取空布局视图
     */
    fun getEmptyView(context: Context, text: String): View {
        return getEmptyView(context, R.mipmap.icon_default_empty, text)
    }

    /**
     * 获取空布局视图
     */
    fun getEmptyView(ctx: Context, icon: Int, text: String): View {
        // Each call inflates a fresh layout with no parent, so the returned root can be added to
        // only one container.
        val binding = LayoutEmptyViewBinding.inflate(LayoutInflater.from(ctx))
        binding.imageEmpty.setImageResource(icon)
        binding.textEmpty.text = text
        return binding.root
    }

    /**
     * 获取空布局视图
     */
    fun getEmptyViewNotImgSmall(ctx: Context): View {
        // Keeps the layout's own text and shows no image.
        return LayoutEmptyTvSmallBinding.inflate(LayoutInflater.from(ctx)).root
    }

    /**
     * 获取空布局视图
     */
    fun getEmptyViewNotImgSmall(ctx: Context, error: String): View {
        val binding = LayoutEmptyTvSmallBinding.inflate(LayoutInflater.from(ctx))
        binding.textEmpty.text = error
        return binding.root
    }

    /**
     * 获取空布局视图
     */
    fun getEmptyViewNotImg(ctx: Context): View {
        return LayoutEmptyTvBinding.inflate(LayoutInflater.from(ctx)).root
    }

    /**
     * 获取空布局视图
     */
    fun getEmptyViewNotImg(ctx: Context, text: String): View {
        val binding = LayoutEmptyTvBinding.inflate(LayoutInflater.from(ctx))
        binding.textEmpty.text = text
        return binding.root
    }

    /**
     * 获取空布局视图
     */
    fun getEmptyViews(ctx: Context, icon: Int, text: String): View {
        // Same steps as the three-argument getEmptyView but on the LayoutEmptyViewsBinding layout.
        val binding = LayoutEmptyViewsBinding.inflate(LayoutInflater.from(ctx))
        binding.imageEmpty.setImageResource(icon)
        binding.textEmpty.text = text
        return binding.root
    }

    /**
     * 获取空布局视图
     */
    fun getEmptyViews(ctx: Context): View {
        // Uses the same default icon and page_empty text as the one-argument getEmptyView, on this
        // layout.
        val binding = LayoutEmptyViewsBinding.inflate(LayoutInflater.from(ctx))
        binding.imageEmpty.setImageResource(R.mipmap.icon_default_empty)
        binding.textEmpty.text = ctx.getString(R.string.page_empty)
        return binding.root
    }

    /**
     * 截屏指定视图，并进行回调
     */
    fun getViewBitmap(
        view: View,
        backgroundColor: Int,
        onStart: () -> Unit = {},
        onEnd: (bitmap: Bitmap) -> Unit = {}
    ) {
        onStart()
        // The capture runs 50 ms later on the view's queue. The bitmap takes the view's size at
        // that moment, and createBitmap throws if the width or height is still zero.
        view.postDelayed({
            val b = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.RGB_565)
            val c = Canvas(b)
            // RGB_565 has no alpha, so the canvas is filled with backgroundColor first and
            // transparent parts of the view show that color.
            c.drawColor(backgroundColor)
            view.draw(c)
            onEnd(b)
        }, 50)
    }

    /**
     * 截屏指定视图，并进行回调
     */
    fun getViewBitmap(
        view: View,
        onStart: () -> Unit = {},
        onEnd: (bitmap: Bitmap) -> Unit = {}
    ) {
        // Uses a fixed opaque dark fill given as a color string.
        getViewBitmap(view, Color.parseColor("#FF17191D"), onStart, onEnd)
    }

    /**
     * 截屏指定视图，并进行回调
     */
    fun getViewBitmaps(
        activity: FragmentActivity,
        view: NestedScrollView,
        onStart: () -> Unit = {},
        onEnd: (bitmap: Bitmap) -> Unit = {}
    ) {
        onStart()

        // Camera and media permissions are requested only on API 33 and above; older versions pass
        // an empty array to checkPermission2.
        val  permissionArray =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO
            ) else arrayOf()

        PermissionsUtils.checkPermission2(
            activity,
            permissionArray,
            activity.getString(R.string.share),
             object:PermissionsUtils.OnCallBackListener {
                // onEnd is called only from this branch; on reject or cancel nothing runs after
                // onStart.
                override fun onCallAgree(mPermission: Array<String>?) {
                    view.postDelayed({
                        // Child heights are summed to get the full content height rather than the
                        // visible height; for example, one 3000 px child in a 1200 px scroll view
                        // gives a 3000 px tall bitmap.
                        val h = view.childCount
                        var height = 0
                        for (i in 0 until h) {
                            height += view.getChildAt(i).height
                            // Each child gets an opaque white background so the ARGB_8888 bitmap
                            // has no transparent areas. This changes the live views, and the
                            // change stays after the capture.
                            view.getChildAt(i).setBackgroundColor(Color.parseColor("#FFFFFF"));
                        }
                        val b = Bitmap.createBitmap(view.width, height, Bitmap.Config.ARGB_8888)
                        val c = Canvas(b)
                        // Only the first child is drawn, which matches the summed height when the
                        // scroll view holds a single child.
                        view.getChildAt(0).draw(c)
                        onEnd(b)
                    }, 50)
                }

                override fun onCallReject(mPermission: Array<String>?) {

                }

                override fun onCallCancel(mPermission: Array<String>?) {

                }

            })


    }


    /**
     * 获取圆角背景drawable
     */
    fun getRoundBgDrawable(color: String): GradientDrawable {
        // Fill only, with a 12 dp radius. The empty stroke color is never parsed because the
        // border width is 0.
        return getRoundDrawable(0f, "", 12f, color)
    }


    /**
     * 获取圆角背景drawable
     */
    fun getRoundBgDrawable(color: String, conner: Float): GradientDrawable {
        return getRoundDrawable(0f, "", conner, color)
    }

    /**
     * 获取圆角边框drawable
     */
    fun getRoundStrokeDrawable(strokeColor: String, conner: Float): GradientDrawable {
        // A 1 dp border in strokeColor over a white fill.
        return getRoundDrawable(1f, strokeColor, conner, "#FFFFFF")
    }


    /**
     * 获取实心颜色圆角矩形drawable，边框宽度大于0时绘制边框
     */
    fun getRoundDrawable(
        borderWidth: Float,
        strokeColor: String,
        conner: Float,
        color: String
    ): GradientDrawable {
        val drawable = GradientDrawable()
        // The radius and border width are given in dp and converted to pixels here. Color strings
        // go through Color.parseColor, which throws on a format it does not accept.
        drawable.cornerRadius = DisplayUtils.dip2px(conner).toFloat()
        if (borderWidth > 0) drawable.setStroke(DisplayUtils.dip2px(borderWidth), Color.parseColor(strokeColor))
        drawable.setColor(Color.parseColor(color))
        return drawable
    }

    /**
     * 自定义圆角绘制方法
     * float[] outerRadii = {
     *   radius, radius,　-->左上角的半径和Y半径
     *   0, 0,　-->右上角的半径和Y半径
     *   0, 0,　-->右下角的半径和Y半径
     *   radius, radius　-->左下角的半径和Y半径 };
     */
    fun getCustomRadiusDrawable() {
        val radius: Float = DisplayUtils.dip2px(18f).toFloat()//圆弧半径
        val outerRadius: FloatArray = floatArrayOf(
            radius,radius,
            0f,0f,
            0f,0f,
            radius,radius
        )
        val drawable = GradientDrawable()
        drawable.cornerRadii = outerRadius
        drawable.setStroke(1, Color.parseColor("#CCCCCC"))
        drawable.setColor(Color.parseColor("#CCCCCC"))
    }


    /**
     * 测量view
     */
    fun getViewWidth(view: View?): Int {
        val w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        var width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        // UNSPECIFIED specs let the view report the width it wants with no parent limit. For a
        // null view, width keeps the spec value, which is 0 for UNSPECIFIED with size 0.
        view?.measure(width, h)
        if (view != null) {
            width = view.measuredWidth
        }
        return width
    }
}
