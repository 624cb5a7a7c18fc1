/*
 * Sets up app-wide startup. In the main process only, it initialises the router and the wallet
 * through AppInitManager, and registers two LiveEventBus observers; in every process it calls
 * createNotificationChannel and pre-initialises the Umeng SDK. The IM-state observer reloads the
 * emoji list after a connect, when the stored refresh time allows it, and reports nonzero codes as
 * a dialog or a toast. The login-state observer reacts to SUCCESS: it logs in to IM, caches the
 * user's own UserInfo and fetches the emoji list. Both emoji callbacks switch to the main thread
 * before they write to EmojiGifRepository.
 */
package io.token.talk

import com.alibaba.android.arouter.launcher.ARouter
import com.app.common.dialog.AlertDialog
import com.app.common.utils.ActivityUtils
import com.app.common.utils.ToastUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import com.raldazo.im.JIMConst
import com.raldazo.im.model.UserInfo
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import io.token.talk.app.R
import io.token.talk.base.business.AppConstant
import io.token.talk.base.business.cache.TTUserInfoManager
import io.token.talk.base.business.enums.LoginStateEnum
import io.token.talk.base.business.livebus.LoginIMStateEvent
import io.token.talk.base.business.livebus.LoginStateEvent
import io.token.talk.base.business.network.request.HttpUserRequest
import io.token.talk.base.business.realm.repository.EmojiGifRepository
import io.token.talk.base.business.sp.SpTokenTalkUtils
import io.token.talk.base.business.utils.AppUtil
import io.token.talk.base.business.utils.ExecutorHelper
import io.token.talk.base.module.AppInitManager
import io.token.talk.base.module.TimeConstant
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.base.ModuleApplication
import io.token.talk.base.module.im.JIMManager

class Application : ModuleApplication() {
    override fun onCreate() {
        super.onCreate()
        // The guard means secondary processes get no router and no event observers. Only the main
        // process reacts to login or IM events.
        if (isMainProcess()) {
            initRouter()
            AppInitManager.get().initTrustWallet()
            // Both observers use observeForever and are never removed, so they live for the whole
            // process and must be registered only once.
            initEvents()
        }
        createNotificationChannel()
        // 初始化友盟 SDK
        initUM()
    }

    fun initUM() {
        UMConfigure.setLogEnabled(false)
        // 预初始化
        UMConfigure.preInit(this, AppConstant.UM_APP_KEY, AppUtil.getAppMetaData())
        //设置统计场景
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }

    fun initEvents() {
        LiveEventBus.get(LoginIMStateEvent::class.java.simpleName, LoginIMStateEvent::class.java)
            .observeForever({ event ->
                if (event.status == JIMConst.ConnectionStatus.CONNECTED) {
                    // 连接成功，表情列表过期时重新拉取
                    var emojis = SpTokenTalkUtils.getEmojiRefreshTime()
                    // The window is 2 * 60 * 60 * 1000 = 7,200,000 ms. The fetch happens only when
                    // isTimeNotFinishOnly returns false for the stored refresh time and this
                    // window.
                    if (!TimeConstant.INSTANCE.isTimeNotFinishOnly(emojis, 2 * 60 * 60 * 1000)) {
                        HttpUserRequest.emojiList(null, { list ->
                            ExecutorHelper.getInstance().mainThread().execute {
                                // 插入数据库
                                EmojiGifRepository.get().insertEmojiGifs(TokenTalkUtils.getUserId(), list)
                                // The timestamp is written only inside the callback, after the
                                // insert. If no list arrives, the old time stays and the next
                                // CONNECTED event tries again.
                                SpTokenTalkUtils.saveEmojiRefreshTime(System.currentTimeMillis())
                            }
                        })
                    }
                }
                // This check is separate from the status check, so a CONNECTED event with a
                // nonzero code would both refresh emojis and report the code.
                if (event.code != 0) {
                    // 11011：账号被踢下线
                    if (event.code == 11011) {
                        val topActivity = ActivityUtils.get().topActivity()
                        // When there is no top activity, the kick notice is silently dropped.
                        topActivity?.let {
                            AlertDialog(it).setContent(it.getString(R.string.account_kicked_message))
                                .setKnowModel().show()
                        }

                    } else {
                        // For example, code 500 shows "IM connect failed [500]".
                        ToastUtil.showMessage("IM connect failed [" + event.code + "]")
                    }
                }
            })

        LiveEventBus.get(LoginStateEvent::class.java.simpleName, LoginStateEvent::class.java)
            .observeForever({ event ->
                when (event.state) {
                    // Every state other than SUCCESS is ignored.
                    LoginStateEnum.SUCCESS -> {
                        // 登录IM
                        JIMManager.get().login(SpTokenTalkUtils.getImToken())
                        // UserInfo
                        val oneUserInfo = UserInfo()
                        oneUserInfo.userId = TokenTalkUtils.getUserId()
                        // getUser is looked up twice with the same id. A missing user gives an
                        // empty name and an empty portrait instead of null.
                        oneUserInfo.userName = TokenTalkUtils.getUser(oneUserInfo.userId)?.username ?: ""
                        oneUserInfo.portrait = TokenTalkUtils.getUser(oneUserInfo.userId)?.avatar ?: ""
                        TTUserInfoManager.get().insertUser(oneUserInfo)
                        // This fetch does not check or save the emoji refresh time. A CONNECTED
                        // event soon after may therefore fetch the list again.
                        HttpUserRequest.emojiList(null, { list ->
                            ExecutorHelper.getInstance().mainThread().execute {
                                // 插入数据库
                                EmojiGifRepository.get().insertEmojiGifs(TokenTalkUtils.getUserId(), list)
                            }
                        })
                    }
                    else -> {}
                }
            })
    }

    fun initRouter() {
        ARouter.init(this)
    }

    fun createNotificationChannel(){
    }

}
