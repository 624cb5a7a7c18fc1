/*
 * Builds the settings screen as one RecyclerView: seven clickable rows made with ItemManager, plus
 * a footer with the logout button, both placed through a QuickAdapterHelper. initView must run
 * first, because it creates helper and fills the list that onItemClick later edits. Clicks are
 * dispatched by row position, so the order in which rows are added decides which row opens each
 * route, the store page or the cache-clearing dialog. cacheSize supplies the figure shown on the
 * last row.
 */
package io.token.talk.mine.setting

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.dialog.AlertDialog
import com.app.common.download.FileCacheManager
import com.app.common.etx.onClick
import com.app.common.image.ImageLoadUtils
import com.app.common.utils.FileUtils
import com.app.common.utils.ToastUtil
import com.chad.library.adapter4.QuickAdapterHelper
import com.luck.picture.lib.permissions.PermissionChecker
import com.luck.picture.lib.utils.PictureFileUtils

import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.base.FooterAdapter
import io.token.talk.base.business.network.entity.Item
import io.token.talk.base.business.network.entity.ItemManager
import io.token.talk.base.business.network.entity.ItemStyle
import io.token.talk.base.business.utils.TTFileUtils
import io.token.talk.base.module.AppConfigManager
import io.token.talk.base.module.adapter.BindItemAdapter
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.base.module.databinding.ActivityListBinding
import io.token.talk.mine.R

import java.io.File

@Route(path = "/mine/SettingActivity")
class SettingActivity : BaseActivity<ActivityListBinding>() {

    /**
     * Created on first use. After a cache clear, this same instance is updated in place.
     */
    private val mBindItemAdapter: BindItemAdapter by lazy {
        BindItemAdapter(false)
    }

    /**
     * Assigned in initView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var helper: QuickAdapterHelper

    override fun getViewBind(inflater: LayoutInflater): ActivityListBinding {
        return ActivityListBinding.inflate(inflater)
    }

    override fun initView() {
        titleBar.setTitle(mActivity.getString(R.string.setting))
        binding.rvList.layoutManager = LinearLayoutManager(this)
        // The order of rows here defines positions 0 to 6, which onItemClick switches on, so
        // inserting or moving a row shifts every later route.
        val items = ArrayList<Item>()
        items.add(
            ItemManager
                .builder()
                .title(R.string.account_information)
                .style(ItemStyle.TOP)
                .onItemClick(onItemClick())
                .build()
        )
        items.add(
            ItemManager
                .builder()
                .title(R.string.privacy)
                .style(ItemStyle.DOWN)
                .onItemClick(onItemClick())
                .build()
        )

        items.add(
            ItemManager
                .builder()
                .title(R.string.payment)
                .style(ItemStyle.TOP)
                .onItemClick(onItemClick())
                .build()
        )
        items.add(
            ItemManager
                .builder()
                .title(R.string.general_settings)
                .style(ItemStyle.DOWN)
                .onItemClick(onItemClick())
                .build()
        )
        // Marked unread whenever AppConfigManager.isUpdate reports true for this activity.
        items.add(
            ItemManager
                .builder()
                .title(R.string.about_us)
                .style(ItemStyle.TOP)
                .onItemClick(onItemClick())
                .unRead(AppConfigManager.get().isUpdate(mActivity))
                .build()
        )
        items.add(
            ItemManager
                .builder()
                .title(R.string.evaluation)
                .style(ItemStyle.DOWN)
                .onItemClick(onItemClick())
                .build()
        )

        // The size is measured once, while the screen is built, and is only overwritten after the
        // clear dialog is confirmed.
        items.add(
            ItemManager
                .builder()
                .title(R.string.clear_cache)
                .style(ItemStyle.SINGLE)
                .onItemClick(onItemClick())
                .content(cacheSize())
                .build()
        )

        helper = QuickAdapterHelper
            .Builder(mBindItemAdapter)
            .build()

        binding.rvList.adapter = helper.adapter
        mBindItemAdapter.submitList(items)


        // The lambda runs against the footer view and wires its logout button to the
        // switch-account route; adding it after the main adapter keeps it below the last row.
        val footAdapter = FooterAdapter(R.layout.layout_setting_foot) {
            getView<View>(R.id.btnLogout).onClick {
                RouterMine.switchAccountActivity()
            }
        }
        helper.addAfterAdapter(footAdapter)

    }

    /**
     * Each row gets its own copy of the same lambda; position is the adapter index, so 0 is
     * account information and 6 is clear cache.
     */
    private fun onItemClick(): (position: Int, item: Item) -> Unit {
        return { position, item ->
            when (position) {
                0 -> RouterMine.accountInformationActivity()
                1 -> RouterMine.privacyActivity()
                2 -> RouterMine.paymentSecurityActivity()
                3 -> RouterMine.generalSettingActivity()
                4 -> RouterMine.aboutUsActivity()
                5 -> openGooglePlay(mActivity)
                6 -> {
                    AlertDialog(mActivity)
                        .setContent(mActivity.getString(R.string.clear_cache_title))
                        .setBtnConfirmColor(R.color.app_theme_color)
                        .setBtnConfirm(mActivity.getString(R.string.clear_cache)) {
                            // Only the picture selector cache waits on the storage permission; the
                            // later deletions run whether or not it is granted.
                            if (PermissionChecker.checkSelfPermission(
                                    mActivity,
                                    arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")
                                )
                            ) {
                                PictureFileUtils.deleteAllCacheDirFile(mActivity)
                            }
                            ImageLoadUtils.clearImageAllCache(mActivity)
                            FileCacheManager.get().deleteCacheFile()
                            // A null external cache directory skips this step, and an exception
                            // while deleting is printed without stopping the steps after it.
                            val cacheDir: File? = externalCacheDir
                            if (cacheDir != null) {
                                try {
                                    TTFileUtils.deleteDir(cacheDir)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            // A throwaway WebView is created just to call clearCache; the true
                            // argument also clears disk files.
                            WebView(this).clearCache(true)
                            // The row shows a fixed 0M instead of calling cacheSize again, and set
                            // at the same position redraws just that row.
                            item.content = "0M"
                            mBindItemAdapter.set(position, item)
                            ToastUtil.showMessage(mActivity.getString(R.string.success))
                        }
                        .show()
                }
            }
        }
    }

    /**
     * Opens this app's own store listing, first through the Play Store package; if starting that
     * throws, it retries with the web URL.
     */
    fun openGooglePlay(context: Context) {

        try {
            val uri = Uri.parse("market://details?id=" + context.packageName)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // 设置为使用Google Play打开
            intent.setPackage("com.android.vending")
            // NEW_TASK lets startActivity work even when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            // This is the same listing on the web, with no package set, so any app handling https
            // links can open it.
            val uri = Uri.parse("https://play.google.com/store/apps/details?id=" + context.packageName)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // 设置为不指定包名，让系统选择默认浏览器打开
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }


    /**
     * 获取缓存大小
     */
    fun cacheSize(): String {
        // Sums three sizes and formats them once: the FileCacheManager size, the image cache and
        // the external cache folder, which counts as 0 when externalCacheDir is null; for example,
        // 1000 + 2000 + 0 passes 3000 to getFormatSize.
        val imageCacheSize = ImageLoadUtils.getCacheSizeByte(mActivity)
        val cacheDir = externalCacheDir
        var cacheSize: Long = 0
        if (cacheDir != null) {
            cacheSize = FileUtils.getFolderSize(cacheDir)
        }
        return FileUtils.getFormatSize(FileCacheManager.get().getFileSize() + imageCacheSize + cacheSize)
    }


}
