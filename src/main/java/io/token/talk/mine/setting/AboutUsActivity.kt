/*
 * Builds the About Us screen: a header showing the app version, followed by five clickable rows,
 * with a handler for each row. initView builds the rows as Item objects through ItemManager and
 * gives them to BindItemAdapter. It wraps that adapter in QuickAdapterHelper so that HeaderAdapter
 * is placed before the rows. Every row click goes through the lambda from onItemClick, which
 * branches on position to check for updates, open the store, route to the update log or open web
 * pages. The count and time fields belong to the header logo's tap handler, which uses them to
 * spot a quick tap sequence that opens the host settings screen.
 */
package io.token.talk.mine.setting

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.etx.onClickNoFast
import com.app.common.language.LanguageType
import com.app.common.utils.DateUtils
import com.app.common.utils.ToastUtil
import com.blankj.utilcode.util.AppUtils
import com.chad.library.adapter4.QuickAdapterHelper
import io.token.talk.base.business.AppConstant
import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.base.HeaderAdapter
import io.token.talk.base.business.network.entity.Item
import io.token.talk.base.business.network.entity.ItemManager
import io.token.talk.base.business.network.entity.ItemStyle
import io.token.talk.base.business.utils.AppUtil
import io.token.talk.base.module.AppConfigManager
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.adapter.BindItemAdapter
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.base.module.databinding.ActivityListBinding
import io.token.talk.base.module.dialog.InputContentDialogFragment
import io.token.talk.base.module.web.WebIntent
import io.token.talk.mine.R

@Route(path = "/mine/AboutUsActivity")
class AboutUsActivity : BaseActivity<ActivityListBinding>() {

    /**
     * Taps counted in the current logo tap sequence; set back to 0 when it reaches 4 or when a tap
     * comes too late.
     */
    var count = 0
    /**
     * Timestamp of the last counted tap, from DateUtils.getTimeStamp; it is compared against the
     * next tap.
     */
    var time = 0L

    private val mBindItemAdapter: BindItemAdapter by lazy {
        BindItemAdapter(false)
    }

    /**
     * Assigned in initView; its adapter, not mBindItemAdapter itself, goes on the RecyclerView so
     * the header can sit in front of the rows.
     */
    private lateinit var helper: QuickAdapterHelper

    override fun initView() {
        titleBar
            .setTitle(mActivity.getString(io.token.talk.mine.R.string.about_us))
            .showTopViewVisibility(View.VISIBLE)
            .setBackgroundColor(R.color.color_theme7)
            .setLineViewVisibility(View.GONE)

        // Each id here matches a position branch in onItemClick, so reordering rows here must be
        // mirrored there.
        val items = ArrayList<Item>()
        // unRead starts from AppConfigManager's isUpdate result; a version check in onItemClick
        // can rewrite it later.
        items.add(
            ItemManager.builder()
                .id(0)
                .title(R.string.about_us_app_update)
                .content(
                    mActivity.getString(
                        R.string.about_us_app_last,
                        AppConfigManager.get().getNewVersionName(mActivity)
                    )
                )
                .unRead(AppConfigManager.get().isUpdate(mActivity))
                .style(ItemStyle.TOP)
                .onItemClick(onItemClick())
                .build()
        )

        items.add(
            ItemManager.builder()
                .id(1)
                .title(R.string.about_us_update_log)
                .style(ItemStyle.CENTER)
                .onItemClick(onItemClick())
                .build()
        )

        items.add(
            ItemManager.builder()
                .id(2)
                .title(R.string.about_us_agreement)
                .style(ItemStyle.DOWN)
                .onItemClick(onItemClick())
                .build()
        )

        items.add(
            ItemManager.builder()
                .id(3)
                .title(R.string.about_us_website)
                .style(ItemStyle.TOP)
                .onItemClick(onItemClick())
                .build()
        )

        items.add(
            ItemManager.builder()
                .id(4)
                .title(R.string.about_us_website_x)
                .style(ItemStyle.DOWN)
                .onItemClick(onItemClick())
                .build()
        )

        // The helper must exist before rvList gets its adapter, and the header is added to the
        // same helper at the end of initView.
        helper = QuickAdapterHelper.Builder(mBindItemAdapter).build()
        binding.rvList.layoutManager = LinearLayoutManager(mActivity)
        binding.rvList.adapter = helper.adapter
        mBindItemAdapter.submitList(items)
        // The lambda runs against the header's views and fills the version text from
        // AppUtils.getAppVersionName.
        val headerAdapter = HeaderAdapter(R.layout.layout_about_us_header) {
            getView<TextView>(R.id.tvVersion)
                .text = getString(R.string.about_us_version, AppUtils.getAppVersionName())

            // Tapping the logo repeatedly within short intervals opens a code prompt
            getView<View>(R.id.logo).onClickNoFast {
                val curTimeStamp = DateUtils.getTimeStamp()
                // A tap that comes 1000 or more timestamp units after the last counted tap only
                // resets count, and time keeps its old value. Example: taps at 0, 300 and 600 give
                // count 3; a tap at 2000 resets to 0; the next tap starts a fresh count at 1.
                if (count != 0 && curTimeStamp - time >= 1000) {
                    count = 0
                } else {
                    count++
                    time = curTimeStamp
                }
                // The fourth quick tap clears count before the dialog opens, so another sequence
                // needs four new taps.
                if (count >= 4) {
                    count = 0
                    // Only input that exactly equals the fixed code opens AppSetActivity; any
                    // other text closes the prompt with no effect.
                    InputContentDialogFragment.show(mActivity, onSuccess = {
                        if (it == "66668888") {
                            AppSetActivity.start(mActivity)
                        }
                    })
                }
            }
        }
        helper.addBeforeAdapter(headerAdapter)
    }

    /**
     * Returns a new lambda on each call, so each row gets its own instance with the same
     * branching.
     */
    private fun onItemClick(): (Int, Item) -> Unit = { position, item ->
        when (position) {
            0 -> {
                // On a Play build whose row already has unRead 0, the store opens directly with no
                // network check.
                if (item.unRead == 0 && AppUtil.isGooglePlay()) {
                    openGooglePlay()
                } else {
                    showProgressDialog()
                    // onNotUpdate shows the latest-version toast. onFinished hides the progress
                    // dialog shown above and refreshes this row only when isUpdate reports a newer
                    // version.
                    AppConfigManager.get().checkVersion(mActivity, true,
                        onNotUpdate = {
                            ToastUtil.showMessage(getString(R.string.version_current_latest))
                        },
                        onFinished = {
                            dismissProgress()
                            AppConfigManager.get().run {
                                if (isUpdate(mActivity)) {
                                    item.content =
                                        getString(
                                            R.string.about_us_app_last,
                                            getNewVersionName(mActivity)
                                        )
                                    item.unRead = if (isUpdate(mActivity)) 0 else -1
                                    // Replacing the item at the same position makes the adapter
                                    // redraw the new content and marker.
                                    mBindItemAdapter.set(position, item)
                                    // After the refresh, a Play build goes straight to the store,
                                    // so one tap both checks and opens it.
                                    if (item.unRead == 0 && AppUtil.isGooglePlay()) {
                                        openGooglePlay()
                                    }
                                }
                            }
                        })
                }
            }
            1 -> {
                RouterMine.updateLogActivity()
            }
            2 -> {
                // The Chinese asset page is used only when AppConstant.language equals the Chinese
                // locale's language code; every other language gets the English page.
                val url = if (AppConstant.language
                    == LanguageType.CHINESE.locale.language
                ) {
                    "file:///android_asset/privacy_policy.html"
                } else {
                    "file:///android_asset/privacy_policy_en.html"
                }

                WebIntent.goH5Title(
                    url,
                    item.title.toString()
                )
            }
            3 -> {
                // website and x come from the system config; if getSystemConfig returns null, the
                // tap does nothing.
                TokenTalkUtils.getSystemConfig()?.run {
                    WebIntent.goH5Title(
                        website.toString(),
                        item.title.toString()
                    )
                }
            }
            4 -> {
                TokenTalkUtils.getSystemConfig()?.run {
                    WebIntent.goH5Title(x.toString(), item.title.toString())
                }
            }
        }
    }


    /**
     * 到GooglePlay应用商店对应app
     */
    fun openGooglePlay() {
        try {
            // The market URI is limited to the Play Store package, so starting it throws when that
            // app is missing.
            val uri: Uri = Uri.parse("market://details?id=" + mActivity.getPackageName())
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.setPackage("com.android.vending")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: Exception) {
            // If the store app fails to start, the same package id is opened as a web page
            // instead.
            e.printStackTrace()
            /**
             * 没有安装googl play应用市场,
             * 使用浏览器进行打开
             **/
            val uri: Uri = Uri.parse("https://play.google.com/store/apps/details?id=" + mActivity.getPackageName())
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }

    override fun getViewBind(inflater: LayoutInflater): ActivityListBinding =
        ActivityListBinding.inflate(inflater)


}
