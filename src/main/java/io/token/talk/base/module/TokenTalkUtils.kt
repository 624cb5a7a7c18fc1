package io.token.talk.base.module

import android.net.Uri
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.alibaba.fastjson.JSON
import com.app.common.utils.ActivityUtils
import com.app.common.utils.StringUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.raldazo.im.model.Conversation

import io.token.talk.base.business.AppConstant
import io.token.talk.base.business.livebus.OnProgressDialog
import io.token.talk.base.business.network.entity.SysConfigEntity
import io.token.talk.base.business.network.entity.account.MineProfile
import io.token.talk.base.business.network.entity.account.UserCenterInfo
import io.token.talk.base.business.network.request.HttpChatRequest
import io.token.talk.base.business.realm.repository.WalletRepository
import io.token.talk.base.business.sp.SpTokenTalkUtils
import io.token.talk.base.business.sp.SpUtils
import io.token.talk.base.business.utils.AppUtil
import io.token.talk.base.module.arouter.RouterMain
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.base.module.arouter.RouterMoment
import io.token.talk.base.module.arouter.RouterTalk
import io.token.talk.base.module.dialog.InputPwdVerifyDialogFragment
import io.token.talk.base.module.dialog.JoinGroupDialogFragment
import io.token.talk.base.module.web.WebIntent

/**
 * The signed-in user's state and the app-wide actions the screens share: the current user id, the
 * cached profiles (one per user id, kept as JSON in the preferences), the system config, the
 * selected chain, the wallet password check, restarting on a wallet, opening the app's links and
 * the progress dialog (shown by MainActivity on the top screen).
 */
object TokenTalkUtils {

    private const val KEY_USER = "user_info_"
    private const val KEY_MINE = "mine_profile_"
    private const val KEY_SYSTEM_CONFIG = "system_config"

    private var mSystemConfig: SysConfigEntity? = null

    // --------------------------------------用户--------------------------------------

    /**
     * The id of the signed-in user; setting it switches the user the caches below read.
     */
    var userId: String
        @JvmName("userIdValue") get() = SpTokenTalkUtils.getUserId()
        @JvmName("userIdAssign") set(value) = SpTokenTalkUtils.setUserId(value)

    fun getUserId(): String = SpTokenTalkUtils.getUserId()

    /**
     * The cached profile of any user seen so far, or null when none was saved for userId.
     */
    fun getUser(userId: String?): UserCenterInfo? {
        if (TextUtils.isEmpty(userId)) return null
        return parse(SpUtils.get().getStr(KEY_USER + userId), UserCenterInfo::class.java)
    }

    /**
     * Stores the profile under its own user_code; a profile without one is not stored.
     */
    fun saveUser(user: UserCenterInfo?) {
        val code = user?.user_code
        if (user == null || TextUtils.isEmpty(code)) return
        SpUtils.get().put(KEY_USER + code, JSON.toJSONString(user))
    }

    /**
     * The signed-in user's own cached profile.
     */
    val userMine: UserCenterInfo?
        @JvmName("userMineValue") get() = getUser(getUserId())

    fun getUserMine(): UserCenterInfo? = getUser(getUserId())

    /**
     * The "mine" page profile (counts, privacy switches) last loaded for userId.
     */
    fun getMine(userId: String?): MineProfile? {
        if (TextUtils.isEmpty(userId)) return null
        return parse(SpUtils.get().getStr(KEY_MINE + userId), MineProfile::class.java)
    }

    /**
     * Stored for the profile's user_code, or for the signed-in user when it has none.
     */
    fun saveMine(mine: MineProfile?) {
        mine ?: return
        val code = if (TextUtils.isEmpty(mine.user_code)) getUserId() else mine.user_code
        if (TextUtils.isEmpty(code)) return
        SpUtils.get().put(KEY_MINE + code, JSON.toJSONString(mine))
    }

    // --------------------------------------系统配置--------------------------------------

    val systemConfig: SysConfigEntity?
        @JvmName("systemConfigValue") get() = getSystemConfig()

    fun getSystemConfig(): SysConfigEntity? {
        if (mSystemConfig == null) {
            mSystemConfig = parse(SpUtils.get().getStr(KEY_SYSTEM_CONFIG), SysConfigEntity::class.java)
        }
        return mSystemConfig
    }

    /**
     * A null config keeps the one saved before.
     */
    fun saveSystemConfig(config: SysConfigEntity?) {
        config ?: return
        mSystemConfig = config
        SpUtils.get().put(KEY_SYSTEM_CONFIG, JSON.toJSONString(config))
    }

    // --------------------------------------链--------------------------------------

    fun getChainId(): Long = SpTokenTalkUtils.getChainId()

    fun setChainId(chainId: Long) {
        SpTokenTalkUtils.setChainId(chainId)
    }

    /**
     * Whether a chain's type names Solana; every other type uses the EVM address.
     */
    fun isSolana(type: String?): Boolean = "solana".equals(type, ignoreCase = true)

    // --------------------------------------钱包--------------------------------------

    /**
     * Asks for the wallet password before a wallet action: by fingerprint or face when the user
     * turned it on and the device can, otherwise by the 6-digit pay password. success runs only
     * after a check passed; errorBlock gets the message of a failed biometric check.
     */
    fun checkWalletPwd(
        activity: FragmentActivity,
        success: () -> Unit = {},
        errorBlock: (String) -> Unit = {}
    ) {
        val biometrics = BiometricsManager.with(activity)
        if (SpTokenTalkUtils.isOpenBiological() && biometrics.canAuthenticate()) {
            biometrics.authBiometric(activity, success, errorBlock)
        } else {
            InputPwdVerifyDialogFragment.show(activity, success, errorBlock)
        }
    }

    /**
     * Starts the app again from the splash screen, on the wallet with id mWalletId (0 keeps the
     * selected one); every open screen is closed. With no wallet left, the cached one is dropped,
     * so the splash opens the wallet guide.
     */
    fun restart(mWalletId: Long = 0) {
        if (WalletRepository.get().getFirstWallet() == null) AppCacheManager.get().setWallet(null)
        RouterMain.splashScreenActivity(mWalletId)
    }

    // --------------------------------------链接--------------------------------------

    /**
     * Opens a link of the app's own scheme, e.g. "<scheme>://open/share?type=group&id=12" from a
     * share, a scanned QR code or a web page: a group opens its conversation for members and the
     * join dialog for others, a post its details, a user the profile. A web address opens in the
     * app's browser; anything else is ignored.
     */
    fun open(uri: String?) {
        if (TextUtils.isEmpty(uri)) return
        val link = uri!!.trim()
        val data = Uri.parse(link)
        if (data.scheme == AppUtil.getSchemes() && data.host == "open") {
            if (data.path == "/share") {
                openShare(data.getQueryParameter("type"), data.getQueryParameter("id"))
            }
        } else if (StringUtils.isHttpUrl(link)) {
            WebIntent.goH5Title(link)
        }
    }

    private fun openShare(type: String?, id: String?) {
        if (TextUtils.isEmpty(id)) return
        when (type) {
            AppConstant.Shared.GROUP -> {
                val activity = ActivityUtils.get().topActivity() ?: return
                HttpChatRequest.groupDetails(activity.lifecycleScope, id!!, { group ->
                    if (group.is_member) {
                        RouterTalk.conversationActivity(id, Conversation.ConversationType.GROUP.value)
                    } else {
                        JoinGroupDialogFragment.show(activity, group)
                    }
                })
            }
            AppConstant.Shared.MOMENT -> RouterMoment.momentDetailsActivity(id!!)
            AppConstant.Shared.USER -> RouterMine.userCenterActivity(id!!)
        }
    }

    // --------------------------------------加载框--------------------------------------

    fun showProgressDialog() {
        LiveEventBus.get(OnProgressDialog::class.java.simpleName, OnProgressDialog::class.java)
            .post(OnProgressDialog(true))
    }

    fun dismissProgress() {
        LiveEventBus.get(OnProgressDialog::class.java.simpleName, OnProgressDialog::class.java)
            .post(OnProgressDialog(false))
    }

    private fun <T> parse(json: String?, clazz: Class<T>): T? {
        if (TextUtils.isEmpty(json)) return null
        return try {
            JSON.parseObject(json, clazz)
        } catch (e: Exception) {
            null
        }
    }
}
