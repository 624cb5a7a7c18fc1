/*
 * Fetches chain and system configuration at startup and handles app version checks. init fires the
 * chain and system-config requests, whose results are written on the main thread to the chain
 * repository, preferences and saved system config. checkVersion stores a newer server version in
 * latestVersion and shows the update dialog. isUpdate and getNewVersionName read that stored
 * value, so before such a check they report no update and the installed version name.
 */
package io.token.talk.base.module

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.app.common.download.FileCacheManager
import com.app.common.download.FileType
import com.app.common.utils.ToastUtil
import com.blankj.utilcode.util.AppUtils

import io.token.talk.base.business.ChainsConstant
import io.token.talk.base.business.network.entity.setting.LatestVersion
import io.token.talk.base.business.network.request.HttpAppRequest
import io.token.talk.base.business.network.request.HttpChainRequest
import io.token.talk.base.business.realm.repository.ChainsRepository
import io.token.talk.base.business.sp.SpTokenTalkUtils
import io.token.talk.base.business.utils.ExecutorHelper
import io.token.talk.base.module.dialog.UpdateDialogFragment

class AppConfigManager {

    companion object {
        private const val TAG = "AppConfigManager"
        private var mInstance: AppConfigManager? = null
        /**
         * Same double-checked lazy singleton as the other managers; get is also synchronized on
         * the companion.
         */
        private fun getInstance(): AppConfigManager? {
            if (null == mInstance) {
                synchronized(AppConfigManager::class.java) {
                    if (null == mInstance) {
                        mInstance = AppConfigManager()
                    }
                }
            }
            return mInstance
        }

        @Synchronized
        fun get(): AppConfigManager {
            return getInstance()!!
        }
    }


    private var latestVersion: LatestVersion? = null

    fun init() {
        initChains()
        getSysConfig()
    }

    fun initChains() {
        HttpChainRequest.chains(onSuccess = { list ->
            ExecutorHelper.getInstance().mainThread().execute {
                // Only the first Solana chain in the list supplies the saved RPC URL; a missing
                // rpc_url is saved as an empty string, and with no Solana chain nothing is saved.
                val solana = list?.firstOrNull { ChainsConstant.isSolanaChain(it.chain_id) }
                solana?.apply {
                    SpTokenTalkUtils.saveSolRpcUrl(rpc_url ?: "")
                }
                ChainsRepository.get().insert(list)
            }

        })
    }



    /**
     * 获取最新的版本名称用于显示
     */
    fun getNewVersionName(mActivity: FragmentActivity): String {
        if (latestVersion == null) {
            return AppUtils.getAppVersionName(mActivity.packageName)
        }
        return latestVersion?.version_name.toString()
    }

    /**
     * 判断是否需要更新
     */
    fun isUpdate(activity: FragmentActivity): Boolean {
        // Any exception while reading the installed version code yields false.
        try {
            if (latestVersion == null) {
                return false
            }
            if (latestVersion!!.version_code > AppUtils.getAppVersionCode(activity.packageName)) {
                return true
            }
        } catch (ignored: Exception) {
        }
        return false
    }

    fun getLatestVersion(): LatestVersion?{
        return latestVersion
    }

    fun checkVersion(activity: FragmentActivity, showToast: Boolean, onNotUpdate: () -> Unit = {}, onFinished: () -> Unit = {}) {
        HttpAppRequest.getLatestVersion(activity.lifecycleScope, { version ->
            if (activity.isDestroyed || activity.isFinishing) {
                return@getLatestVersion
            }
            version ?: let {
                FileCacheManager.get().deleteCacheFile(FileType.APK)
                onNotUpdate()
                return@getLatestVersion
            }

            // Example: installed code 12 and server code 12 counts as up to date, so the cached
            // APK is deleted; server code 13 is stored and shown. A previously stored
            // latestVersion is not cleared on this path.
            if (version.version_code <= AppUtils.getAppVersionCode(activity.packageName)) {
                FileCacheManager.get().deleteCacheFile(FileType.APK)
                onNotUpdate()
                return@getLatestVersion
            }

            latestVersion = version
            UpdateDialogFragment.show(activity, latestVersion!!)
        }, { _, msg ->
            FileCacheManager.get().deleteCacheFile(FileType.APK)
            onNotUpdate()
            if (showToast) {
                ToastUtil.showMessage(msg)
            }
        }, onFinished)
    }


    private fun getSysConfig(){
        HttpAppRequest.sysConfig(onSuccess = { sysConfig ->
            ExecutorHelper.getInstance().mainThread().execute {
                TokenTalkUtils.saveSystemConfig(sysConfig)
            }

        })
    }

    /**
     * Reports a completed transfer to the server with the arguments in the same order; no result
     * callback is passed.
     */
    fun transferSuccess(
        chainId: Long,
        amount: String,
        toAddress: String,
        tokenAddress: String,
        tokenSymbol: String,
        txHash: String
    ) {
        HttpChainRequest.transferSuccess(
            chainId,
            amount,
            toAddress,
            tokenAddress,
            tokenSymbol,
            txHash
        )
    }
}
