/*
 * Builds a complete PictureSelectorStyle in its constructor. It fills four sub-styles (selection,
 * title bar, bottom bar and window animation) from resources and passes each to the base class
 * setters. Colors, strings and dp sizes are all resolved from ctx once, at construction, and ctx
 * is not kept afterwards. A style built under one locale or theme therefore keeps those values
 * until a new instance is created.
 */
package io.token.talk.base.business.picture

import android.content.Context
import androidx.core.content.ContextCompat
import com.luck.picture.lib.style.BottomNavBarStyle
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import com.luck.picture.lib.style.SelectMainStyle
import com.luck.picture.lib.style.TitleBarStyle
import com.luck.picture.lib.utils.DensityUtil
import io.token.talk.base.business.R

class UpPictureSelectorStyle(ctx: Context) : PictureSelectorStyle() {
    init {
        val selectMainStyle = SelectMainStyle()
        // The grid shows numbered selection badges, while the preview page uses a plain checkbox
        // (false here) drawn with previewSelectBackground.
        selectMainStyle.isSelectNumberStyle = true
        selectMainStyle.isPreviewSelectNumberStyle = false
        selectMainStyle.isPreviewDisplaySelectGallery = true
        selectMainStyle.selectBackground = R.drawable.ps_default_num_selector
        selectMainStyle.previewSelectBackground = R.drawable.ps_preview_checkbox_selector
        selectMainStyle.selectNormalBackgroundResources =
            R.drawable.ps_select_complete_normal_bg
        selectMainStyle.selectNormalTextColor =
            ContextCompat.getColor(ctx, R.color.ps_color_53575e)
        // Pairs with selectText below: this text and its grey color apply in the normal state, and
        // ps_send_num with white text in the other.
        selectMainStyle.selectNormalText = ctx.getString(R.string.ps_send)
        selectMainStyle.adapterPreviewGalleryBackgroundResource =
            R.drawable.ps_preview_gallery_bg
        // dip2px scales by screen density, so 52 dp is about 156 px at density 3.0. The same
        // applies to the 6 dp margin below.
        selectMainStyle.adapterPreviewGalleryItemSize = DensityUtil.dip2px(ctx, 52f)
        selectMainStyle.previewSelectText = ctx.getString(R.string.ps_select)
        // The text sizes here and below are passed as plain numbers and are not run through
        // dip2px.
        selectMainStyle.previewSelectTextSize = 14
        selectMainStyle.previewSelectTextColor =
            ContextCompat.getColor(ctx, R.color.ps_color_white)
        selectMainStyle.previewSelectMarginRight = DensityUtil.dip2px(ctx, 6f)
        selectMainStyle.selectBackgroundResources = R.drawable.ps_select_complete_bg
        selectMainStyle.selectText = ctx.getString(R.string.ps_send_num)
        selectMainStyle.selectTextSize = 13
        selectMainStyle.selectTextColor = ContextCompat.getColor(ctx, R.color.ps_color_white)
        selectMainStyle.mainListBackgroundColor =
            ContextCompat.getColor(ctx, R.color.ps_color_black)
        selectMainStyle.isAdapterItemIncludeEdge = false
        setSelectMainStyle(selectMainStyle)

        val titleBarStyle = TitleBarStyle()
        // The cancel button is hidden and the album title is aligned to the left.
        titleBarStyle.isHideCancelButton = true
        titleBarStyle.isAlbumTitleRelativeLeft = true
        titleBarStyle.titleAlbumBackgroundResource = R.drawable.ps_album_bg
        titleBarStyle.titleDrawableRightResource = R.drawable.ps_ic_grey_arrow
        titleBarStyle.previewTitleLeftBackResource = R.drawable.ps_ic_normal_back
        titleBarStyle.titleTextSize = 14
        setTitleBarStyle(titleBarStyle)

        val bottomNavBarStyle = BottomNavBarStyle()
        bottomNavBarStyle.bottomPreviewNarBarBackgroundColor = ContextCompat.getColor(
            ctx, R.color.ps_color_half_grey
        )
        bottomNavBarStyle.bottomPreviewNormalText = ctx.getString(R.string.ps_preview)
        bottomNavBarStyle.bottomPreviewNormalTextColor = ContextCompat.getColor(ctx, R.color.ps_color_9b)
        bottomNavBarStyle.bottomPreviewNormalTextSize = 16
        // Turns off the selected-count tips in the bottom bar, leaving the preview label to use
        // ps_preview or ps_preview_num.
        bottomNavBarStyle.isCompleteCountTips = false
        bottomNavBarStyle.bottomPreviewSelectText = ctx.getString(R.string.ps_preview_num)
        bottomNavBarStyle.bottomPreviewSelectTextColor = ContextCompat.getColor(ctx, R.color.ps_color_white)
        setBottomBarStyle(bottomNavBarStyle)

        val windowAnimationStyle = PictureWindowAnimationStyle()
        // The animations come from the library's own R class, while every other resource here
        // comes from this module's R.
        windowAnimationStyle.activityEnterAnimation = com.luck.picture.lib.R.anim.ps_anim_up_in
        windowAnimationStyle.activityExitAnimation = com.luck.picture.lib.R.anim.ps_anim_down_out
        setWindowAnimationStyle(windowAnimationStyle)
    }
}
