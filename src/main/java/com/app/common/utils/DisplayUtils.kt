/*
 * Converts between pixels, density-independent units and scaled text units, and reads screen size,
 * density bucket and navigation-bar facts. Converters without a Context or Resources argument read
 * metrics from the application held by AppConfig and use a factor of 1 when that is null. The
 * layout-width getters chain: displayPxWidth feeds maxLayoutWidthPx, which feeds maxLayoutWidthDp.
 */
package com.app.common.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import com.app.common.config.AppConfig
import kotlin.jvm.JvmStatic

object DisplayUtils {
    /**
     * Adding 0.5 before truncating rounds positive results to the nearest integer; e.g. 100 px at
     * density 3 gives 33.33 + 0.5 = 33.83, truncated to 33.
     */
    fun px2dip(px: Float): Int {
        val density = AppConfig.app?.resources?.displayMetrics?.density
        return (px / (density ?: 1f) + 0.5f).toInt()
    }

    fun px2dip(
        res: Resources,
        px: Float,
    ): Int {
        val density = res.displayMetrics.density
        return (px / density + 0.5f).toInt()
    }

    /**
     * Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
     */
    fun dp2px(dp: Int): Int {
        val density = AppConfig.app?.resources?.displayMetrics?.density
        return (dp * (density ?: 1F) + 0.5F).toInt()
    }

    fun dp2px(dp: Float): Int {
        val density = AppConfig.app?.resources?.displayMetrics?.density
        return (dp * (density ?: 1F) + 0.5F).toInt()
    }

    fun dip2px(dp: Float): Int {
        val density = AppConfig.app?.resources?.displayMetrics?.density
        return (dp * (density ?: 1F) + 0.5F).toInt()
    }

    fun dip2px(dp: Int): Int {
        val density = AppConfig.app?.resources?.displayMetrics?.density
        return (dp * (density ?: 1F) + 0.5F).toInt()
    }

    fun dp2px(
        ctx: Context,
        dp: Float,
    ): Int {
        return (dp * ctx.resources.displayMetrics.density + 0.5f).toInt()
    }

    fun px2sp(value: Float): Int {
        // scaledDensity is density times the user's font scale, so these results follow the system
        // text-size setting.
        val fontScale = AppConfig.app?.resources?.displayMetrics?.scaledDensity
        return (value / (fontScale ?: 1F) + 0.5F).toInt()
    }

    fun sp2px(value: Float): Int {
        val fontScale = AppConfig.app?.resources?.displayMetrics?.scaledDensity
        return (value * (fontScale ?: 1F) + 0.5F).toInt()
    }

    /**
     * 獲取最大布局寬度的 dp
     */
    val maxLayoutWidthDp: Int
        get() = px2dip(maxLayoutWidthPx.toFloat())

    /**
     * Removes a fixed 116 dp margin from the screen width; with no application set, width is 0 and
     * density falls back to 1, giving -116.
     */
    val maxLayoutWidthPx: Int
        get() = displayPxWidth - dip2px(116)

    val displayPxWidth: Int
        get() = AppConfig.app?.resources?.displayMetrics?.widthPixels ?: 0

    /**
     * Returns the shorter side so the result is the same in either orientation; e.g. 2400x1080
     * gives 1080.
     */
    fun getDisplayPxWidth(context: Context): Int {
        var width = context.resources.displayMetrics.widthPixels
        val height = context.resources.displayMetrics.heightPixels
        if (width > height) {
            width = height
        }
        return width
    }

    fun getDisplayPxHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }

    /**
     * Matches only these exact densities; any other value, such as 2.625, falls through to "hdpi".
     */
    fun getDensityStr(context: Context): String {
        val density = getDipScale(context)
        if (0.75 == density.toDouble()) {
            return "ldpi"
        } else if (1.0 == density.toDouble()) {
            return "mdpi"
        } else if (1.5 == density.toDouble()) {
            return "hdpi"
        } else if (2.0 == density.toDouble()) {
            return "xhdpi"
        } else if (3.0 == density.toDouble()) {
            return "xxhdpi"
        } else if (4.0 == density.toDouble()) {
            return "xxxhdpi"
        }
        return "hdpi"
    }

    fun getDipScale(context: Context): Float {
        return context.resources.displayMetrics.density
    }

    @JvmStatic
    fun getDm(activity: Activity): DisplayMetrics {
        val dm = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(dm)
        return dm
    }

    /**
     * 判断是否有NavigationBar
     */
    fun isNavigationBarExist(activity: Activity): Boolean {
        // Checks only the decor view's direct children; children without an id are skipped because
        // getResourceEntryName needs a real resource id.
        val vp = activity.window.decorView as ViewGroup
        var isNavigationBar = false
        for (i in 0 until vp.childCount) {
            vp.getChildAt(i).context.packageName
            if (vp.getChildAt(i).id != View.NO_ID) {
                val id: String = activity.resources.getResourceEntryName(vp.getChildAt(i).id)
                if ("navigationBarBackground" == id) {
                    isNavigationBar = true
                    break
                }
            }
        }
        return isNavigationBar
    }

    @SuppressLint("DiscouragedApi")
    fun getNavigationHeight(context: Context?): Int {
        val res = context?.resources
        val id = res?.getIdentifier("navigation_bar_height", "dimen", "android") ?: return 0
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}
