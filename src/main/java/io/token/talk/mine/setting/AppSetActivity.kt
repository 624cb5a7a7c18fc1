/*
 * Lets the user turn logging on or off and choose which API host the app talks to. The switch
 * saves the log state in SpTokenTalkUtils and sets LogUtils.open at the same moment. HostAdapter
 * lists HttpConstant.hosts and marks the entry equal to currentHost. Picking a listed host or
 * adding a typed one saves it, calls HttpConstant.resetUrl, redraws the marks and offers an app
 * relaunch.
 */
package io.token.talk.mine.setting

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.common.dialog.AlertDialog
import com.app.common.etx.onClick
import com.app.common.logger.LogUtils
import com.app.common.utils.ToastUtil
import com.blankj.utilcode.util.AppUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.etx.textStr
import io.token.talk.base.business.network.HttpConstant
import io.token.talk.base.business.sp.SpTokenTalkUtils
import io.token.talk.mine.R
import io.token.talk.mine.databinding.ActivityAppSetBinding

class AppSetActivity : BaseActivity<ActivityAppSetBinding>() {

    companion object {
        fun start(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, AppSetActivity::class.java))
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initView() {
        setBackgroundColor(R.color.color_theme7)
        titleBar
            .setTitle(mActivity.getString(R.string.set))

        // The switch shows the saved state before its listener is attached, so this first set does
        // not save anything again.
        binding.switchCompat.isChecked = SpTokenTalkUtils.getLogState()
        binding.switchCompat.setOnCheckedChangeListener { buttonView, isChecked ->
            SpTokenTalkUtils.setLogState(isChecked)
            LogUtils.open = isChecked
        }

        binding.rvHost.layoutManager = LinearLayoutManager(this)
        val hostAdapter = HostAdapter()
        binding.rvHost.adapter = hostAdapter
        // currentHost is set before the list is submitted, so the first bind already marks the
        // saved host.
        hostAdapter.currentHost = SpTokenTalkUtils.getApiHost()
        hostAdapter.setOnItemClickListener { adapter, view, position ->
            val host = hostAdapter.items[position]
            // The host is saved before the dialog opens, so it stays saved even if the user never
            // confirms the relaunch.
            SpTokenTalkUtils.setApiHost(host.host)
            hostAdapter.currentHost = host.host
            // The whole list is redrawn because the marks depend on currentHost, not on item data.
            hostAdapter.notifyDataSetChanged()
            HttpConstant.resetUrl()
            AlertDialog(mActivity)
                .builder()
                .setTitle("切换环境")
                .setContent("必须重启，切换环境才会生效")
                .setBtnConfirm {
                    AppUtils.relaunchApp(true)
                }
                .show()
        }

        binding.btnAdd.onClick {
            val text = binding.etHost.textStr
            // Empty input shows a toast and returns before anything is saved.
            if (TextUtils.isEmpty(text)) {
                ToastUtil.showMessage("请输入")
                return@onClick
            }
            // "/api/" is added to the typed text; for example, typing abc saves abc/api/.
            SpTokenTalkUtils.setApiHost("$text/api/")
            HttpConstant.resetUrl()
            // The list is rebuilt from HttpConstant.hosts after resetUrl, so it shows whatever
            // that map holds afterwards.
            hostAdapter.submitList(HttpConstant.hosts.map { Host(it.key, it.value) })
            hostAdapter.currentHost = "$text/api/"
            hostAdapter.notifyDataSetChanged()
            AlertDialog(mActivity)
                .builder()
                .setTitle("切换环境")
                .setContent("必须重启，切换环境才会生效")
                .setBtnConfirm {
                    AppUtils.relaunchApp(true)
                }
                .show()

        }
        // The list is first filled only after the listeners are attached; each map entry becomes a
        // Host with the key as name and the value as host.
        hostAdapter.submitList(HttpConstant.hosts.map { Host(it.key, it.value) })
    }

    data class Host(var name: String, var host: String)
    inner class HostAdapter : BaseQuickAdapter<Host, QuickViewHolder>() {
        /**
         * Host string whose row shows the selected mark; it is compared for exact equality with
         * each item's host.
         */
        var currentHost = ""
        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_host, parent)
        }

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: Host?) {
            holder.setText(R.id.tvHostContent, "${item?.name}:  ${item?.host}")
            // A null item gives the text "null:  null", and its mark is hidden unless currentHost
            // matches a null host.
            holder.setVisible(R.id.ivSelected, item?.host == currentHost)
        }

    }


    override fun getViewBind(inflater: LayoutInflater): ActivityAppSetBinding =
        ActivityAppSetBinding.inflate(inflater)
}
