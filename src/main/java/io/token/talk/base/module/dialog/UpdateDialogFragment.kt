/*
 * Shows an app update dialog that reads a LatestVersion from its arguments or from
 * AppConfigManager, lists the release notes for the current language, and either installs an APK
 * that FileCacheManager already has cached or downloads it first. loadApk reports download
 * progress on the update button. On success it stores the file path in mDownFilePath and passes it
 * to installApp, which opens the system installer through a FileProvider URI. When the installed
 * version code is below min_version_code, the close button is hidden and onStart makes the dialog
 * non-cancelable.
 */
package io.token.talk.base.module.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.common.bt.dialog.BaseCenterDialogFragment
import com.app.common.bt.dialog.BaseDialogFragment
import com.app.common.download.FileCacheManager
import com.app.common.download.FileType
import com.app.common.etx.onClick
import com.app.common.language.LanguageType
import com.app.common.utils.ToastUtil
import com.blankj.utilcode.util.AppUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import io.token.talk.base.business.AppConstant
import io.token.talk.base.business.network.entity.setting.LatestVersion
import io.token.talk.base.module.AppConfigManager
import io.token.talk.base.module.R
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.databinding.DialogFragmentUpdateBinding
import io.token.talk.base.module.web.WebIntent
import java.io.File

/**
 * App更新弹窗
 */
class UpdateDialogFragment : BaseCenterDialogFragment<DialogFragmentUpdateBinding>() {

    /**下载apk版本信息 */
    private var latestVersion: LatestVersion? = null

    /**下载好的apk文件路径 */
    private lateinit var mDownFilePath: String

    override fun initView() {
        // API 33 and later use the typed getSerializable overload, while older releases need the
        // untyped call plus a cast.
        latestVersion = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("latestVersion", LatestVersion::class.java)
        } else {
            arguments?.getSerializable("latestVersion") as LatestVersion?
        }

        // show always puts the key into the bundle, even when its value is null, so a missing
        // entry is filled from the cached app config.
        if (latestVersion == null) {
            latestVersion = AppConfigManager.get().getLatestVersion()
        }

        if (latestVersion == null) {
            dismiss()
            return
        }

        //已经是最新版本
        if (latestVersion!!.version_code <= AppUtils.getAppVersionCode(mActivity.packageName)) {
            // For example, a server version_code of 120 against an installed 120 takes this
            // branch, so a toast is shown and no views or listeners below are set up.
            ToastUtil.showMessage(mActivity.getString(R.string.version_current_latest))
            return
        }

        // The close button appears only when the installed code reaches min_version_code; for
        // example, a minimum of 100 with 99 installed hides it, and onStart then blocks
        // cancelling.
        binding.ivClose.isVisible = latestVersion!!.min_version_code <= AppUtils.getAppVersionCode(mActivity.packageName)

        binding.tvVersionCode.text = mActivity.getString(R.string.version_label, latestVersion?.version_name)

        // A Chinese UI language selects version_content, and every other language gets
        // en_version_content.
        val versionContentList = if (AppConstant.language == LanguageType.CHINESE.locale.language) {
            latestVersion?.version_content
        } else {
            latestVersion?.en_version_content
        }

        binding.rvList.layoutManager = LinearLayoutManager(mActivity)
        val adapter = ListItemAdapter()

        binding.rvList.adapter = adapter.apply {
            this.submitList(versionContentList)
        }


        // The result says whether an APK for this link is cached, and the callback supplies its
        // path; mDownFilePath is assigned only if that callback runs.
        val checkFileExist = FileCacheManager.get().checkFileExist(FileType.APK, latestVersion?.apk_download_link) {
            mDownFilePath = it
        }

        binding.btnUpdate.text = mActivity.getString(if (checkFileExist) R.string.version_install_now else R.string.version_update_now)

        // The re-download link and its divider are shown only when a cached file exists to be
        // replaced.
        binding.tvReLoad.isVisible = checkFileExist
        binding.ivLine.isVisible = checkFileExist

        binding.btnUpdate.onClick {
            // checkFileExist is captured once when the view is set up, so the click branch does
            // not change after a later download.
            if (checkFileExist) {
                if (!TextUtils.isEmpty(mDownFilePath)) {
                    installApp()
                } else loadApk(false)
            } else {
                loadApk(false)
            }
        }

        binding.tvReLoad.onClick {
            // Clears the cached APK and then forces a fresh download.
            FileCacheManager.get().deleteCacheFile(FileType.APK)
            //下载
            loadApk(true)
        }

        binding.ivClose.onClick {
            dismiss()
        }

        // Opens the configured website in a web page, and does nothing when systemConfig is null.
        binding.websiteLoad.onClick {
            TokenTalkUtils.systemConfig?.apply {
                WebIntent.goH5Title(website.toString())
            }
        }
    }

    /**
     * Disables the button and hides the re-download controls until onFinish re-enables them, and
     * passes isForce through to loadFile. The progress label is current/total*100 truncated, so
     * 2,500,000 of 10,000,000 shows 25%. The bar's max is total converted to Int.
     */
    private fun loadApk(isForce: Boolean) {
        binding.btnUpdate.isEnabled = false
        binding.tvReLoad.isVisible = false
        binding.ivLine.isVisible = false

        /**开始下载 */
        FileCacheManager.get().loadFile(mActivity, isForce, FileType.APK,
            latestVersion?.apk_download_link, null,
            onSuccess = {
                mDownFilePath = it
                binding.btnUpdate.text = mActivity.getString(R.string.version_install_now)

                binding.tvReLoad.isVisible = true
                binding.ivLine.isVisible = true

                installApp()
            }, onFail = {
                binding.btnUpdate.text = mActivity.getString(R.string.version_down_fail)
            }, onProcess = { total, current, progress ->
                binding.btnUpdate.text = mActivity.getString(R.string.version_downing, "${(current.toDouble() / total * 100).toInt()}%")
                binding.btnUpdate.setTextColor(Color.parseColor("#B8B8B8"))
                binding.progressBar.isVisible = true
                binding.progressBar.max = total.toInt()
                binding.progressBar.progress = current.toInt()
            }, onFinish = {
                binding.btnUpdate.setTextColor(mActivity.getColor(R.color.color_white))
                binding.btnUpdate.isEnabled = true
                binding.tvReLoad.isEnabled = true
            }
        )
    }

    /**
     * Builds an ACTION_VIEW intent with the APK MIME type and a content URI from the
     * "<package>.FileProvider" authority, granting read permission so the installer can open the
     * file. mDownFilePath must be assigned before this call.
     */
    @SuppressLint("QueryPermissionsNeeded")
    private fun installApp() {
        val sourceFile = File(mDownFilePath)
        if (sourceFile.exists()) {
            try {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    val fileUri = FileProvider.getUriForFile(
                        mActivity,
                        mActivity.applicationContext.packageName + ".FileProvider",
                        sourceFile
                    )
                    setDataAndType(fileUri, "application/vnd.android.package-archive")
                }
                // If no activity can handle the intent, only a toast is shown.
                if (intent.resolveActivity(mActivity.packageManager) != null) {
                    mActivity.startActivityForResult(intent, 99)
                } else {
                    ToastUtil.showMessage(mActivity.getString(R.string.no_app_to_handle_installation))
                }
            } catch (e: Exception) {
                // Any exception is caught here, for example getUriForFile rejecting a file outside
                // the provider's configured paths, and it ends in an install-failed toast.
                e.printStackTrace()
                ToastUtil.showMessage(mActivity.getString(R.string.install_failed))
            }
        } else {
            ToastUtil.showMessage(mActivity.getString(R.string.version_install_file_not_found))
        }
    }

    /**
     * Repeats the minimum-version check once the dialog exists and turns off back-press and
     * outside-touch cancelling; the key listener returns false, so it consumes no keys.
     */
    override fun onStart() {
        super.onStart()
        if (null != dialog) {
            if (latestVersion != null && latestVersion!!.min_version_code > AppUtils.getAppVersionCode(mActivity.packageName)) {
                dialog?.apply {
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                    setOnKeyListener { _, _, _ ->
                        return@setOnKeyListener false
                    }
                }
            }
        }
    }

    /**
     * The layout is inflated without being attached, and the dialog base class places it.
     */
    override fun getViewBind(inflater: LayoutInflater, container: ViewGroup?): DialogFragmentUpdateBinding {
        return DialogFragmentUpdateBinding.inflate(inflater, container, false)
    }

    /**
     * Binds each release-note string to tvContent in item_update_item, one row per entry.
     */
    inner class ListItemAdapter : BaseQuickAdapter<String, QuickViewHolder>() {

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
            return QuickViewHolder(R.layout.item_update_item, parent)
        }

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: String?) {
            holder.setText(R.id.tvContent, item)
        }
    }

    companion object {
        /**
         * 显示更新弹窗
         * @param activity 宿主Activity
         */
        fun show(
            activity: FragmentActivity,
            versionEntity: LatestVersion?,
        ) {
            // Uses the same "latestVersion" key that initView reads back.
            val bundle = Bundle()
            bundle.putSerializable("latestVersion", versionEntity)
            BaseDialogFragment.showDialog(activity, UpdateDialogFragment::class.java, bundle)
        }
    }
}
