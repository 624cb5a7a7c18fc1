/*
 * Drives a status banner built from a caller-supplied LinearLayout, ImageView and TextView,
 * showing whether the messaging connection and login are healthy. setView must run first: it
 * stores the views and context, registers a network callback and installs a click handler that
 * retries login according to the cached wallet's login state. update records the latest
 * ConnectionStatus in currStatus, shows the banner and picks its icon and text, or hides it once
 * connected. The click handler reads currStatus so it starts no retry while a connection is
 * already in progress.
 */
package io.token.talk.base.module.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.app.common.etx.onClick
import com.app.common.logger.LogUtils
import com.app.common.utils.NetworkUtils
import com.app.common.utils.ToastUtil
import com.raldazo.im.JIMConst
import io.token.talk.base.business.enums.LoginStateEnum
import io.token.talk.base.business.network.monitor.NetworkMonitor
import io.token.talk.base.business.sp.SpTokenTalkUtils
import io.token.talk.base.module.AppCacheManager
import io.token.talk.base.module.R
import io.token.talk.base.module.TokenVerifyManager
import io.token.talk.base.module.im.JIMManager

/**
 * 本地码已经过期
 * 未联网
 * 进行连接
 * 连接断开
 */
class LoginConnectStateView {
    /**
     * Views and context stay null until setView runs; update, visible and hidden reach them only
     * through safe calls, so calling them earlier touches no view.
     */
    private var llBase: LinearLayout? = null
    private var ivFail: ImageView? = null
    private var tvFail: TextView? = null
    private var ctx: Context? = null

    /**
     * Holds the latest status passed to update. It starts as CONNECTING, so a click before any
     * update only shows the connecting state and starts no retry.
     */
    private var currStatus: JIMConst.ConnectionStatus = JIMConst.ConnectionStatus.CONNECTING

    private fun networkMonitor() {
        ctx?.let {
            val callback = object : NetworkMonitor.NetworkCallback {
                override fun onNetworkChanged(event: NetworkMonitor.NetworkEvent, state: NetworkMonitor.NetworkState) {
                    // Only a lost network is reported here. This callback never calls update on
                    // reconnect, so the banner keeps its last message until another status
                    // arrives.
                    if (event == NetworkMonitor.NetworkEvent.DISCONNECTED) {
                        update(JIMConst.ConnectionStatus.DISCONNECTED)
                    }
                }
            }
            NetworkMonitor.getInstance(it).addCallback(callback)
            // Removed when the screen is destroyed, so the process-wide monitor keeps no old screen.
            (it as? LifecycleOwner)?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    NetworkMonitor.getInstance(it).removeCallback(callback)
                }
            })
        }
    }

    /**
     * 设置布局，初始化
     */
    fun setView(ctx: Context, llBase: LinearLayout, ivFail: ImageView, tvFail: TextView) {
        this.ctx = ctx
        this.llBase = llBase
        this.ivFail = ivFail
        this.tvFail = tvFail
        // The no-network text is the initial message until the first update replaces it.
        tvFail.text = ctx.resources?.getString(R.string.net_not)
        networkMonitor()
        llBase.onClick {
            // Without a cached wallet there is no login to recover, so the banner is hidden and
            // the click does nothing else.
            val entity = AppCacheManager.get().getWallet() ?: run {
                hidden()
                return@onClick
            }
            visible()
            // While a connection is in progress, the click only refreshes the connecting icon and
            // text, so repeated taps start no extra login.
            if (currStatus == JIMConst.ConnectionStatus.CONNECTING) {
                ivFail.setImageResource(R.drawable.connecting_animated)
                tvFail.text = ctx.resources?.getString(R.string.login_connecting)
                return@onClick
            }
            // When offline, a tap only shows a toast and leaves the banner text as it is.
            if (!NetworkUtils.isConnect()) {
                ToastUtil.showMessage(ctx.resources?.getString(R.string.net_not))
                return@onClick
            }
            ivFail.setImageResource(R.drawable.connecting_animated)
            tvFail.text = ctx.resources?.getString(R.string.login_connecting)
            // The retry path depends on the stored login state. VALIDA_FAILED reruns
            // TokenVerifyManager.check and maps its result to a status, NEED_VALIDA tries
            // refreshToken, and any other state logs in again with the stored IM token.
            when (LoginStateEnum.getLoginStateEnum(entity.loginState)) {
                LoginStateEnum.VALIDA_FAILED -> {
                    // The check result comes back through update. For example, a NEED_VALIDA
                    // result whose refreshToken returns false ends as DISCONNECTED.
                    TokenVerifyManager.check { state ->
                        when (state) {
                            LoginStateEnum.VALIDA_FAILED -> {
                                update(JIMConst.ConnectionStatus.FAILURE)
                            }

                            LoginStateEnum.NEED_VALIDA -> {
                                if (AppCacheManager.get().refreshToken()) {
                                    update(JIMConst.ConnectionStatus.CONNECTING)
                                } else {
                                    update(JIMConst.ConnectionStatus.DISCONNECTED)
                                }
                            }

                            LoginStateEnum.LOADING -> {
                                update(JIMConst.ConnectionStatus.CONNECTING)
                            }

                            LoginStateEnum.SUCCESS -> {
                                update(JIMConst.ConnectionStatus.CONNECTING)
                            }
                        }
                    }
                }

                LoginStateEnum.NEED_VALIDA -> {
                    if (AppCacheManager.get().refreshToken()) {
                        update(JIMConst.ConnectionStatus.CONNECTING)
                    } else {
                        AppCacheManager.get().refreshToken()
                    }
                }

                else -> {
                    JIMManager.get().login(SpTokenTalkUtils.getImToken())
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun update(status: JIMConst.ConnectionStatus, code: Int = -1) {
        val entity = AppCacheManager.get().getWallet() ?: run {
            hidden()
            return
        }
        LogUtils.log("JIM-connection", "status=" + status + ",code=" + code)
        // The status is stored before the network and login checks, so the click handler sees the
        // newest status even when the banner shows a different message.
        currStatus = status
        visible()
        // The error icon is the default; only CONNECTING and IDLE replace it with the animated
        // one.
        ivFail?.setImageResource(R.mipmap.icon_error_notice)
        if (!NetworkUtils.isConnect()) {
            tvFail?.text = ctx?.resources?.getString(R.string.net_not)
            return
        }
        when (LoginStateEnum.getLoginStateEnum(entity.loginState)) {
            LoginStateEnum.VALIDA_FAILED, LoginStateEnum.NEED_VALIDA -> {
                tvFail?.text = ctx?.resources?.getString(R.string.login_kicked)
                return
            }

            else -> {}
        }
        when (status) {
            JIMConst.ConnectionStatus.CONNECTED -> {
                hidden()
            }

            // Codes 0 and 11011 select fixed strings. Any other code, including the default -1, is
            // appended in brackets, so DISCONNECTED with code 7 shows the disconnect text followed
            // by [7].
            JIMConst.ConnectionStatus.DISCONNECTED -> {
                if (entity.loginState == LoginStateEnum.NEED_VALIDA.code || entity.loginState == LoginStateEnum.VALIDA_FAILED.code) {
                    tvFail?.text = ctx?.getString(io.token.talk.base.module.R.string.login_kicked)
                } else if (code == 0) {
                    tvFail?.text = ctx?.getString(io.token.talk.base.module.R.string.login_kicked)
                } else if (code == 11011) {
                    tvFail?.text = ctx?.getString(io.token.talk.base.module.R.string.account_kicked_message)
                } else {
                    tvFail?.text = ctx?.getString(io.token.talk.base.module.R.string.login_disconnect)+"[" + code + "]"
                }
            }

            JIMConst.ConnectionStatus.CONNECTING -> {
                ivFail?.setImageResource(R.drawable.connecting_animated)
                tvFail?.text = ctx?.resources?.getString(R.string.login_connecting)
            }

            // IDLE starts a login and then recurses with CONNECTING. That second call reruns the
            // checks, sets currStatus to CONNECTING and leaves the connecting icon and text in
            // place.
            JIMConst.ConnectionStatus.IDLE -> {
                ivFail?.setImageResource(R.drawable.connecting_animated)
                tvFail?.text = ctx?.resources?.getString(R.string.login_connecting)
                JIMManager.get().login(SpTokenTalkUtils.getImToken())
                update(JIMConst.ConnectionStatus.CONNECTING)
            }

            else -> {
                // For FAILURE and any other unmatched status, code 0 shows FAILURE's own status
                // value in brackets instead of the zero.
                if (code == 0) {
                    tvFail?.text = ctx?.getString(io.token.talk.base.module.R.string.login_disconnect) + " [" + JIMConst.ConnectionStatus.FAILURE.status + "]"
                } else {
                    tvFail?.text = ctx?.getString(io.token.talk.base.module.R.string.login_disconnect) + "[" + code + "]"
                }
            }
        }
    }

    fun visible() {
        llBase?.visibility = View.VISIBLE
        // isSelected is set inside a post, so it runs after pending layout. On a TextView,
        // selection is what starts marquee scrolling when the view uses marquee ellipsizing.
        tvFail?.post {
            tvFail?.isSelected = true
        }
    }

    fun hidden() {
        llBase?.visibility = View.GONE
    }
}
