/*
 * Keeps the current wallet and a chain list in memory and logs the wallet in to the server.
 * setWallet posts LoginOut for the outgoing wallet, replaces it and calls login. login signs a
 * server-issued message with EVM and Solana keys, then writes the returned token, IM token and
 * user data to the wallet, its database row, preferences and the saved user. Progress is reported
 * as LoginStateEvent posts: LOADING, then SUCCESS or VALIDA_FAILED.
 */
package io.token.talk.base.module

import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.analytics.MobclickAgent

import io.token.talk.base.business.enums.LoginStateEnum
import io.token.talk.base.business.livebus.LoginOut
import io.token.talk.base.business.livebus.LoginStateEvent
import io.token.talk.base.business.network.entity.account.UserCenterInfo
import io.token.talk.base.business.network.request.HttpAccountRequest
import io.token.talk.base.business.realm.repository.ChainsRepository
import io.token.talk.base.business.realm.repository.WalletRepository
import io.token.talk.base.business.realm.table.RmChains
import io.token.talk.base.business.sp.SpTokenTalkUtils
import io.token.talk.base.business.utils.ExecutorHelper
import io.token.talk.base.business.wallet.Wallet
import io.token.talk.base.business.wallet.WalletHelper

class AppCacheManager {

    companion object {
        private const val TAG = "AppCacheManager"
        private var mInstance: AppCacheManager? = null
        /**
         * Double-checked locking: the inner null check stops two threads that both passed the
         * outer one from each creating an instance.
         */
        private fun getInstance(): AppCacheManager? {
            if (null == mInstance) {
                synchronized(AppCacheManager::class.java) {
                    if (null == mInstance) {
                        mInstance = AppCacheManager()
                    }
                }
            }
            return mInstance
        }

        @Synchronized
        fun get(): AppCacheManager {
            return getInstance()!!
        }
    }

    private var wallet: Wallet? = null

    /**
     * 获取当前钱包,没有选中的钱包时取第一个钱包
     */
    fun getWallet(): Wallet? {
        // While both lookups leave wallet null, every call queries the repository again.
        if (wallet == null) {
            wallet = Wallet.coverFromRmWallet(WalletRepository.get().getSelectWallet())
        }

        if (wallet == null) {
            wallet = Wallet.coverFromRmWallet(WalletRepository.get().getFirstWallet())
        }
        return wallet
    }

    /**
     * 更新钱包登录状态,不更新数据库
     */
    fun updateWalletLoginState(loginState: LoginStateEnum) {
        wallet?.apply {
            this.loginState = loginState.code
        }
    }

    /**
     * 更新钱包是否为新用户
     */
    fun updateNewUser() {
        wallet?.apply {
            this.isNewUser = false
        }
        WalletRepository.get().updateNewUser(wallet?.address.toString(), false)
    }

    // 通过重新登录当前钱包来刷新token
    fun refreshToken():Boolean {
        // Goes through setWallet, so LoginOut is posted for this same wallet first; true is
        // returned at once, before the asynchronous login finishes.
        setWallet(wallet)
        return true
    }

    /**
     * 登录:签名服务端下发的消息后请求登录接口,结果通过LiveEventBus通知
     */
    private fun login(wallet: Wallet?) {
        // Set before the empty-address check, so such a wallet becomes current without a login or
        // any state event.
        this.wallet = wallet
        wallet?.apply {
            if (address.isEmpty()) {
                return
            }

            LiveEventBus.get(LoginStateEvent::class.simpleName.toString(), LoginStateEvent::class.java)
                .post(LoginStateEvent(LoginStateEnum.LOADING))//发送一个正在登录的状态
            // Without a sign message, or without a stored row for the address, the callback stops
            // silently after LOADING was already posted.
            TokenVerifyManager.getSignMessage(address) { signMessage ->
                signMessage ?: return@getSignMessage
                val rmWallet = WalletRepository.get().getWalletByAddress(address) ?: return@getSignMessage
                val params = mutableMapOf<String, String?>()
                params["evm_address"] = rmWallet.address
                // Both signatures cover the same message and come from the stored mnemonic; the
                // Solana address sent is the one returned with the Solana signature.
                val evmSignature = WalletHelper.signPersonalMessage(rmWallet.mnemonic, signMessage)
                params["evm_signature"] = evmSignature

                val solSign = WalletHelper.solanaSignMessage(rmWallet.mnemonic, signMessage)
                params["solana_address"] = solSign.address
                params["solana_signature"] = solSign.signature
                HttpAccountRequest.login(params, { login ->
                    ExecutorHelper.getInstance().mainThread().execute {
                        login ?: return@execute
                        MobclickAgent.onProfileSignIn(login.user_code)
                        MobclickAgent.userProfile("address", rmWallet.address)
                        this.userId = login.user_code
                        this.name = login.username
                        this.imToken = login.im_token
                        this.loginState = LoginStateEnum.SUCCESS.code
                        this.isNewUser = login.is_new_user
                        WalletRepository.get().update(address, login)
                        SpTokenTalkUtils.setToken(login.token)
                        SpTokenTalkUtils.setImToken(login.im_token)
                        SpTokenTalkUtils.setUserId(login.user_code)
                        // Other fields of an already saved user are kept; only code, name, avatar
                        // and bio are overwritten.
                        val userCenterInfo = TokenTalkUtils.userMine ?: UserCenterInfo()
                        userCenterInfo.user_code = login.user_code
                        userCenterInfo.username = login.username
                        userCenterInfo.avatar =login.avatar
                        userCenterInfo.bio =login.bio
                        TokenTalkUtils.saveUser(userCenterInfo)
                        LiveEventBus.get(LoginStateEvent::class.simpleName.toString(), LoginStateEvent::class.java)
                            .post(LoginStateEvent(LoginStateEnum.SUCCESS))
                    }
                }, { _, _ ->
                    ExecutorHelper.getInstance().mainThread().execute {
                        // Only the database row is marked NEED_VALIDA; the cached wallet's
                        // loginState is unchanged.
                        WalletRepository.get().updateLoginState(address, LoginStateEnum.NEED_VALIDA)
                        LiveEventBus.get(LoginStateEvent::class.simpleName.toString(), LoginStateEvent::class.java)
                            .post(LoginStateEvent(LoginStateEnum.VALIDA_FAILED))
                    }
                })
            }
        }


    }

    fun setWallet(wallet: Wallet?) {
        // LoginOut carries the previous wallet, possibly null, and is posted before any login
        // event for the new one.
        LiveEventBus.get(LoginOut::class.simpleName.toString(), LoginOut::class.java).post(LoginOut(this.wallet))
        this.wallet = wallet
        login(wallet)
    }


    private var chains: List<RmChains>? = null

    /**
     * Caches the repository list on first use and searches it afterwards; a null load is not
     * cached, so the next call loads again.
     */
    fun getChain(id: Long?): RmChains? {
        val cached = chains
        return if (cached == null) {
            val loaded = ChainsRepository.get().getChains()
            chains = loaded
            loaded?.firstOrNull { it.id == id }
        } else {
            cached.firstOrNull { it.id == id }
        }
    }

    var isShowRecommend = false
}
