/*
 * Shows the version history as a pull-to-load list: the base class calls onCallback to fetch
 * entries and bindItemLayout to draw each Versions item. Each entry shows its version name, a
 * formatted date and a nested list of change lines rendered by LogItemAdapter.
 */
package io.token.talk.mine.setting

import android.content.Context
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.etx.toLongOrZero
import com.app.common.utils.DateUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

import io.token.talk.base.business.base.pull.BaseListPullLoadActivity
import io.token.talk.base.business.network.entity.setting.Versions
import io.token.talk.base.business.network.request.HttpAppRequest
import io.token.talk.mine.R

@Route(path = "/mine/UpdateLogActivity")
class UpdateLogActivity : BaseListPullLoadActivity<Versions>() {

    override fun getTitleLabel(): String {
        return mActivity.getString(R.string.about_us_update_log)
    }

    /**
     * page and pageSize are ignored, so every call requests the same version list and passes it
     * whole to onHttpSuccess; on failure, only the message reaches onHttpFail.
     */
    override fun onCallback(page: Int, pageSize: Int) {
        HttpAppRequest.getVersion(mActivity.lifecycleScope, { versionResponse ->
            onHttpSuccess(versionResponse?.versions)
        }, { _, msg ->
            onHttpFail(msg)
        })
    }

    override fun getItemLayout(): Int {
        return R.layout.item_update_log
    }

    override fun bindItemLayout(helper: QuickViewHolder, position: Int, item: Versions?) {
        helper.setText(R.id.tvVersion, "v${item?.version_name}")
        // A null update_at becomes 0L, and the value is multiplied by 1000 before formatting, so
        // "90" becomes 90000.
        helper.setText(
            R.id.tvTime,
            DateUtils.formatTime((item?.update_at?.toLongOrZero() ?: 0L) * 1000, "yyyy-MM-dd")
        )
        // A new layout manager and LogItemAdapter are attached on every bind, so a recycled row
        // never keeps the previous entry's lines.
        val child = helper.getView<RecyclerView>(R.id.rvList)
        child.layoutManager = LinearLayoutManager(mActivity)
        val logItemAdapter = LogItemAdapter()
        child.adapter = logItemAdapter
        logItemAdapter.submitList(item?.version_content)
    }

    /**
     * Shows each string of version_content as the tvContent text of its own row.
     */
    inner class LogItemAdapter : BaseQuickAdapter<String, QuickViewHolder>() {

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_update_log_item, parent)
        }

        override fun onBindViewHolder(
            holder: QuickViewHolder,
            position: Int,
            item: String?
        ) {
            holder.setText(R.id.tvContent, item)
        }
    }
}
