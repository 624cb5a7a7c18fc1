/*
 * Drives the launch screen. onCreate injects route parameters, sets fullscreen, grants the
 * analytics policy and runs the full Umeng init, inflates the layout, then starts a 5-second
 * fallback timer, applies the theme and handles the splash. The normal path is startInit, then
 * navigateToNextPage, which posts openMain after 1 second; the timer calls openMain on its own
 * after 5 seconds. hasNavigated and the main-looper handler keep the delayed post to a single run,
 * and onDestroy cancels it. openMain chooses between wallet creation and the main screen, based on
 * the cached wallet.
 */
package io.token.talk

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.app.common.AppStatusManager
import com.app.common.logger.LogUtils
import com.app.common.utils.ActivityUtils
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.umeng.commonsdk.UMConfigure
import io.token.talk.app.R
import io.token.talk.app.databinding.ActivityStartBinding
import io.token.talk.base.business.AppConstant
import io.token.talk.base.business.sp.SpTokenTalkUtils
import io.token.talk.base.business.timer.TimerCountdownFinishLifecycle
import io.token.talk.base.business.utils.AppUtil
import io.token.talk.base.module.AppCacheManager
import io.token.talk.base.module.AppConfigManager
import io.token.talk.base.module.TokenVerifyManager
import io.token.talk.base.module.arouter.RouterMain
import io.token.talk.base.module.arouter.RouterWallet
import io.token.talk.resource.ThemeUtils

class StartActivity : FragmentActivity() {

    /**
     * This is assigned in onCreate before setContentView. No method reads it before that.
     */
    lateinit var binding: ActivityStartBinding

    /**
     * This flag guards only navigateToNextPage. The timer path calls openMain without checking it.
     */
    var hasNavigated = false
    /**
     * The handler is bound to the main looper, so the delayed navigation runs on the UI thread.
     */
    val handler = android.os.Handler(android.os.Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        // 注入路由参数
        ARouter.getInstance().inject(this)
        AppStatusManager.getInstance().setAppStatus(1)
        super.onCreate(savedInstanceState)

        // Logging is switched on or off from the stored preference before any later step logs.
        LogUtils.open = SpTokenTalkUtils.getLogState()
        // 全屏并隐藏导航栏
        ImmersionBar.with(this).apply {
            fullScreen(true)
            hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            init()
        }
        // 同意隐私政策
        UMConfigure.submitPolicyGrantResult(this, true)
        // 正式初始化友盟
        UMConfigure.init(this, AppConstant.UM_APP_KEY, AppUtil.getAppMetaData(), UMConfigure.DEVICE_TYPE_PHONE, "")

        binding = ActivityStartBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        // The fallback starts before the splash is handled, so its 5 seconds count from here
        // whichever branch handleSplashScreen takes.
        timeout()
        setupBasic()
        handleSplashScreen()
    }


    // 设置主题
    fun setupBasic() {
        val theme = SpTokenTalkUtils.getTheme()
        ThemeUtils.setThemeMode(this,theme)
        // 关闭所有得activity
        ActivityUtils.get().finishAllActivity()
        // 状态栏
        ImmersionBar.with(this)
            .statusBarColor(R.color.app_theme_color)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
    }

    fun handleSplashScreen() {
        // On API 31 and above, startInit waits for the splash exit listener. Below that, it runs
        // immediately after the background is set.
        if (Build.VERSION.SDK_INT >= 31) {
            val splash = installSplashScreen()
            splash.setOnExitAnimationListener {
                // 启动动画结束再开始初始化与跳转
                startInit()
            }
        } else {
            // 低版本直接设置背景
            binding.root.setBackgroundResource(R.drawable.splash_bg)
            startInit()
        }
    }

    fun startInit() {
        AppConfigManager.get().init()
        // The callback is empty and navigation does not wait for it, so the token check runs
        // alongside navigation.
        TokenVerifyManager.check {
            // 验证结果无需处理
        }
        navigateToNextPage()
    }

    fun navigateToNextPage() {
        // A second call returns at once, so only one delayed navigation is ever posted.
        if (hasNavigated) return
        hasNavigated = true
        handler.postDelayed({
            // This skips navigation if the activity finished or was destroyed during the 1000 ms
            // delay.
            if (!isFinishing && !isDestroyed) {
                openMain()
            }
        }, 1000L) // 延迟 1000 毫秒后跳转
    }

    fun timeout() {
        // The timer is keyed "open_main", takes this activity and runs for 5 * 1000 = 5000 ms
        // before it calls openMain.
        val timer = TimerCountdownFinishLifecycle("open_main", this, 5 * 1000) {
            openMain()
        }
        timer.start()
    }

    fun openMain() {
        val wallet = AppCacheManager.get().getWallet()
        // A null wallet or an empty address sends the user to wallet creation. Any non-empty
        // address goes to the main screen.
        if (wallet == null || TextUtils.isEmpty(wallet.address)) {
            // 创建钱包
            RouterWallet.createWalletGuideActivity()
        } else {
            RouterMain.mainActivity()
        }
        // The activity finishes after either route, so the launch screen never stays in the back
        // stack.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // 清除所有计时器
        hasNavigated=true
        // Passing null removes every pending runnable, including the 1-second navigation post.
        handler.removeCallbacksAndMessages(null)
    }
}
