/*
 * Starts the app from a link or launcher: it applies the saved theme, optionally makes the wallet
 * named by `wid` the cached wallet, then waits on a lifecycle-bound countdown. When the countdown
 * ends, it reads the cached wallet and opens either the wallet-creation guide or the main screen,
 * then closes itself.
 */
package io.token.talk.main

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.AppStatusManager
import com.gyf.immersionbar.ImmersionBar

import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.realm.repository.WalletRepository
import io.token.talk.base.business.sp.SpTokenTalkUtils
import io.token.talk.base.business.timer.TimerCountdownFinishLifecycle
import io.token.talk.base.business.wallet.Wallet
import io.token.talk.base.module.AppCacheManager
import io.token.talk.base.module.arouter.RouterMain
import io.token.talk.base.module.arouter.RouterWallet
import io.token.talk.main.databinding.ActivitySplashScreenBinding
import io.token.talk.resource.ThemeUtils

import kotlin.jvm.JvmField

@Route(path = "/main/SplashScreenActivity")
class DeepLinkActivity : BaseActivity<ActivitySplashScreenBinding>() {
    @Autowired
    @JvmField
    var wid: Long = 0

    /**
     * Status and theme are set before super.onCreate, so both are in place before the base class
     * begins its own setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AppStatusManager.getInstance().setAppStatus(1)
        ThemeUtils.setThemeMode(this, SpTokenTalkUtils.getTheme())
        super.onCreate(savedInstanceState)
    }

    override fun setImmersionBar(immersionBar: ImmersionBar) {
        super.setImmersionBar(immersionBar)
        immersionBar.fullScreen(true)
    }

    override fun initView() {
        if (wid > 0) {
            // If the id matches no wallet, the currently selected wallet is cached instead.
            var wallet = WalletRepository.get().getSelectWalletById(wid)
            if (wallet == null) {
                wallet = WalletRepository.get().getSelectWallet()
            }
            AppCacheManager.get().setWallet(Wallet.coverFromRmWallet(wallet))
        }
        val activity = this
        // The countdown reads the cache rather than the local `wallet`, so it also covers launches
        // without `wid`. A missing wallet or an empty address leads to the creation guide. This
        // screen finishes in either case, so Back does not return to it.
        TimerCountdownFinishLifecycle(tag, this, 1000) {
            val wallet = AppCacheManager.get().getWallet()
            if (wallet == null || TextUtils.isEmpty(wallet.address)) {
                RouterWallet.createWalletGuideActivity()
            } else {
                RouterMain.mainActivity()
            }
            activity.finish()
        }.start()
    }

    override fun getViewBind(inflater: LayoutInflater): ActivitySplashScreenBinding {
        return ActivitySplashScreenBinding.inflate(inflater)
    }
}
