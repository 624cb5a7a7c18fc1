/*
 * Measures the soft keyboard with an invisible popup that is zero pixels wide and full height,
 * whose window resizes above the input method. start() creates the layout listener once, registers
 * it on the popup's root and shows the popup; stop() dismisses it. On each global layout,
 * handleOnGlobalLayout subtracts the visible frame's bottom from the display height. It passes the
 * result to notifyKeyboardHeightChanged, which drops repeats and invokes onKeyboardHeightState.
 */
package io.token.talk.base.business.keyboard

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.view.WindowManager
import android.widget.PopupWindow
import io.token.talk.base.business.databinding.LayoutPopwindowDefaultBinding

class KeyboardHeightManager(val activity: Activity): PopupWindow(activity){
    private var keyboardPortraitHeight = 0// 软键盘竖屏高度
    private var keyboardLandscapeHeight = 0// 软键盘横屏高度
    private val KEYBOARD_OPEN_THRESHOLD = 100
    private var preKeyboardHeight = 0// 上次软键盘高度
    private var mMinKeyboardHeight = 0
    private var mGlobalLayoutListener: OnGlobalLayoutListener? = null // 软键盘高度变化监听

    var binding : LayoutPopwindowDefaultBinding = LayoutPopwindowDefaultBinding.inflate(LayoutInflater.from(activity),null,false)

    init {
        this.contentView = binding.root
        // ADJUST_RESIZE shrinks the popup window above the keyboard, which is what moves the
        // visible frame's bottom that every measurement reads.
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        inputMethodMode = INPUT_METHOD_NEEDED
        width = 0
        height = ViewGroup.LayoutParams.MATCH_PARENT
    }

    /**
     * Receives whether the height reaches 100 px, the height in pixels, that height minus the
     * smallest height seen, and the Configuration orientation.
     */
    var onKeyboardHeightState:(open: Boolean, keyboardTotalHeight: Int,
                                           keyboardHeightChanged: Int, screenOrientation: Int) -> Unit =
        {_,_,_,_->
        }

    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        if (activity.isFinishing || activity.isDestroyed) {
            dismiss()
            return
        }
        try {
            super.showAtLocation(parent, gravity, x, y)
            // The re-show goes through retryShowPopup, which calls this method again, so each show
            // schedules another one 500 ms later; a failed retry is tried once more a second after
            // that.
            binding.root.postDelayed({
                try {
                    retryShowPopup(parent, gravity, x, y)
                }catch (e: java.lang.Exception){
                    e.printStackTrace()
                    binding.root.postDelayed({
                        retryShowPopup(parent, gravity, x, y)
                    }, 1000)
                }
            }, 500)
        }catch (e: java.lang.Exception){
            e.printStackTrace()
        }
    }

    private fun retryShowPopup(parent: View, gravity: Int, x: Int, y: Int) {
        // PopupWindow ignores a show request while it is already showing, so the popup is
        // dismissed first.
        dismiss()
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(mGlobalLayoutListener)
        try {
            showAtLocation(parent, gravity, x, y)
        }catch (e: java.lang.Exception){
            e.printStackTrace()
        }
    }


    fun start() {
        if (mGlobalLayoutListener == null) {
            mGlobalLayoutListener = OnGlobalLayoutListener {
                if (!activity.isInMultiWindowMode) {
                    handleOnGlobalLayout() // 处理布局变化
                }
            }
        }
        if (!isShowing) {
            binding.root.viewTreeObserver.addOnGlobalLayoutListener(mGlobalLayoutListener)
            setBackgroundDrawable(ColorDrawable(0))
            showAtLocation(binding.popupLayout, Gravity.NO_GRAVITY, 0, 0)
        }
    }

    fun stop() {
        dismiss()
    }

    /**
     * 处理布局变化
     */
    private fun handleOnGlobalLayout() {
        // Example: a display height of 2200 with the visible frame ending at 1400 gives an 800 px
        // keyboard.
        val screenSize = Point()
        activity.windowManager.defaultDisplay.getSize(screenSize)
        val rect = Rect()
        binding.root.getWindowVisibleDisplayFrame(rect) // 获取界面可视部分
        // 获取屏幕的方向
        val screenOrientation = screenOrientation
        // 获取屏幕的高度
        val screenHeight = screenSize.y
        // 计算软键盘高度
        val keyboardHeight = screenHeight - rect.bottom
        // Zero means the frame reaches the display bottom, and it is reported as height 0.
        if (keyboardHeight == 0) { // 说明软键盘被隐藏
            notifyKeyboardHeightChanged(0, screenOrientation)
        } else if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
            keyboardPortraitHeight = keyboardHeight
            notifyKeyboardHeightChanged(keyboardHeight, screenOrientation)
        } else { // 横屏
            keyboardLandscapeHeight = keyboardHeight
            notifyKeyboardHeightChanged(keyboardHeight, screenOrientation)
        }
    }

    /**
     * 获取屏幕的方向
     */
    private val screenOrientation: Int
        private get() = activity.resources.configuration.orientation

    /***
     * 分发软键盘变动
     */
    private fun notifyKeyboardHeightChanged(keyboardHeight: Int, orientation: Int) {
        // preKeyboardHeight starts at 0, so a hidden keyboard measured before any opening produces
        // no callback.
        if (preKeyboardHeight == keyboardHeight) {
            return
        }
        preKeyboardHeight = keyboardHeight
        // The minimum starts at 0 and only moves on a negative height; after a -48 measurement, an
        // 800 px keyboard reports a change of 848 instead of 800.
        if (keyboardHeight < mMinKeyboardHeight) {
            mMinKeyboardHeight = keyboardHeight
        }
        val keyboardOpen = keyboardHeight >= KEYBOARD_OPEN_THRESHOLD
        val keyboardHeightChanged = keyboardHeight - mMinKeyboardHeight
        onKeyboardHeightState.invoke(
            keyboardOpen, keyboardHeight, keyboardHeightChanged, orientation)
    }

}
