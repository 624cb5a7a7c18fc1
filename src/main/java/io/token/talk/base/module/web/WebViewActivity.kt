/*
 * Shows a web page inside an activity. The launcher puts a WebIntentInfo into the intent, and
 * initView reads it back, wires the title bar and places a WebFragment built from its routerUrl.
 * The back text steps back through the web history before it closes the screen. The more button
 * opens a dialog whose callbacks refresh, copy, favor, share, open in a browser or clear the cache
 * for the current address. An http start address is also validated, and the result is stored as
 * history.
 */
package io.token.talk.base.module.web

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import com.app.common.etx.onClick
import com.app.common.utils.StringUtils
import com.gyf.immersionbar.ImmersionBar
import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.network.entity.moment.MomentLinkInfo
import io.token.talk.base.business.network.request.HttpAppRequest
import io.token.talk.base.business.realm.repository.DAppRepository
import io.token.talk.base.module.R
import io.token.talk.base.module.databinding.ActivityWebviewBinding
import io.token.talk.base.business.enums.FavorTypeEnum
import io.token.talk.base.business.network.entity.ShareIntent
import io.token.talk.base.business.network.request.HttpUserRequest
import io.token.talk.base.business.utils.AppUtil
import io.token.talk.base.module.dialog.ShareDialogFragment
import com.app.common.utils.ToastUtil

class WebViewActivity : BaseActivity<ActivityWebviewBinding>() {

    /**
     * Null when the intent carries no WebIntentInfo; then baseUrl stays null and the title is
     * never updated.
     */
    private var mIntentInfo: WebIntentInfo? = null

    private lateinit var webFragment: WebFragment
    /**
     * The starting address, kept so that local file pages can be reported under it instead of
     * their file path.
     */
    private var baseUrl: String? = null

    companion object {
        fun startWebViewActivity(
            activity: FragmentActivity,
            intentInfo: WebIntentInfo
        ) {
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("WebIntentInfo", intentInfo)
            // Assigning flags replaces any flags already on the intent, so the activity starts
            // with FLAG_ACTIVITY_NEW_TASK only.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(intent)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // 修复webview导致键盘高度跟布局高度冲突的bug
        AndroidBug5497Workaround.assistActivity(this)
    }

    override fun initView() {
        // API 33 added the typed getSerializableExtra overload; older versions need the untyped
        // call and a nullable cast.
        mIntentInfo =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("WebIntentInfo", WebIntentInfo::class.java)
            } else {
                intent.getSerializableExtra("WebIntentInfo") as WebIntentInfo?
            }
        binding.tvLeftTitle.onClick {
            // Walks back through the WebView history first, so the screen finishes only when there
            // is no earlier page.
            if (webFragment.getWebView().canGoBack()) {
                webFragment.getWebView().goBack()
            } else {
                mActivity.finish()
            }
        }

        binding.ivMore.onClick {
            // Calling toString on a null url yields the text "null" rather than throwing.
            var url = webFragment.getWebView().url.toString()
            if (url.startsWith("file://")) {
                url = baseUrl.toString()
            }
            // The url is captured once when the dialog opens, and every callback below uses that
            // snapshot even if the page navigates later.
            WebViewMoreDialogFragment.show(mActivity, url,
                object : WebViewMoreDialogFragment.OnWebMoreClick {
                    override fun onRefresh() {
                        webFragment.loadUrl()
                    }

                    override fun onCopy() {
                        AppUtil.copy(
                            mActivity,
                            "WEB_URL",
                            url
                        )
                    }

                    override fun onFavor(isFavor: Boolean) {
                        // Sends 0 when the page is already a favorite and 1 otherwise, which
                        // matches the cancel toast and the success toast below.
                        HttpUserRequest.favorites(
                            mActivity.lifecycleScope, url,
                            if (isFavor) 0 else 1, FavorTypeEnum.DAPP,
                            onSuccess = {
                                if (isFavor) {
                                    ToastUtil.showMessage(mActivity.getString(R.string.favor_cancel_success))
                                } else {
                                    ToastUtil.showMessage(mActivity.getString(R.string.favor_success))
                                }
                            }
                        )
                    }

                    override fun onShare(info: MomentLinkInfo?) {
                        val intent = ShareIntent()
                        intent.link = info
                        ShareDialogFragment.show(mActivity, intent)
                    }

                    override fun onBrowser() {
                        AppUtil.openBrowser(mActivity, url)
                    }

                    override fun onClearCache() {
                        // Passing true clears the disk cache files as well as the in-memory cache.
                        webFragment.getWebView().clearCache(true)
                        ToastUtil.showMessage(
                            mActivity.getString(R.string.success)
                        )
                    }
                })
        }

        binding.ivClose.onClick {
            finish()
        }

        baseUrl = mIntentInfo?.routerUrl

        // The fragment reports page titles, but they replace the title bar text only when the
        // intent asked for showTitle.
        webFragment = WebFragment.newInstance(baseUrl, mIntentInfo?.title) { title ->
            mIntentInfo?.let {
                if (it.showTitle) {
                    binding.tvLeftTitle.text = title
                }
            }
        }
        if (!webFragment.isAdded) {
            val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.fragment, webFragment)
            transaction.commit()
        }

        loadUrlInfoCache()
    }

    private fun loadUrlInfoCache() {
        if (StringUtils.isHttpUrl(baseUrl.toString())) {
            // The request runs only for http addresses. On success, its result is inserted into
            // the local DApp history.
            HttpAppRequest.urlValidate(mActivity.lifecycleScope, baseUrl.toString(), {
                DAppRepository.get().insertHistory(it)
            })
        }
    }

    override fun setImmersionBar(immersionBar: ImmersionBar) {
        super.setImmersionBar(immersionBar)
        // Lets the immersion bar resize for the soft keyboard, working together with the layout
        // workaround set up in onCreate.
        mImmersionBar.keyboardEnable(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards each activity result to the fragment, so the web page receives results of
        // requests that the fragment started.
        webFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun getViewBind(inflater: LayoutInflater): ActivityWebviewBinding {
        return ActivityWebviewBinding.inflate(inflater)
    }
}
