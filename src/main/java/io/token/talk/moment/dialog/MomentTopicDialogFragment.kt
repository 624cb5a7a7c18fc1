/*
 * Shows a full-screen bottom dialog that lists hot topics from HttpMomentRequest.momentTopicHot as
 * plain strings and returns the tapped topic to the caller. The base load-more class calls
 * onRequest, and the tags from the response go through onHttpSuccess into MomentTopicAdapter.
 * Submitting a search stores the text, resets page and requests again. A tap invokes onCallback
 * and then dismisses, and show attaches onCallback only after the dialog is shown.
 */
package io.token.talk.moment.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.app.common.bt.dialog.BaseDialogFragment
import com.app.common.etx.onClick
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

import io.token.talk.base.business.base.pull.BaseBottomLoadMoreDialogFragment
import io.token.talk.base.business.network.request.HttpMomentRequest
import io.token.talk.moment.R
import io.token.talk.moment.databinding.DialogFragmentMomentTopicBinding

class MomentTopicDialogFragment : BaseBottomLoadMoreDialogFragment<String, DialogFragmentMomentTopicBinding>() {

    /**
     * Query sent with each request; it stays empty until the search view reports text.
     */
    var search = ""

    /**
     * Receives the chosen topic string; when it is null, a tap only dismisses the dialog.
     */
    var onCallback: ((String) -> Unit)? = null

    companion object {
        /**
         * Casts the shown dialog back to this class to attach the callback, which is assigned only
         * after showDialog has returned.
         */
        fun show(activity: FragmentActivity, onCallback: (String) -> Unit) {
            (BaseDialogFragment.showDialog(activity, MomentTopicDialogFragment::class.java) as MomentTopicDialogFragment).apply {
                this.onCallback = onCallback
            }
        }
    }

    override fun initView() {
        binding.ivCloseDialog.onClick { dismiss() }
        binding.searchView.setHint(mActivity.getString(R.string.search_topic))
        binding.searchView.setCallback {
            // 搜索更新一下数据
            search = it
            // page is reset for the base class, though onRequest sends no page, so the request
            // itself depends only on search.
            page = 1
            onRequest()
        }
    }

    override fun onRequest() {
        // Only the search text is sent; no page or page size is sent. A null response
        // passes null tags on to onHttpSuccess.
        HttpMomentRequest.momentTopicHot(mActivity.lifecycleScope,
            search = search, onSuccess = {
                onHttpSuccess(it?.tags)
            }, onFail = { _, msg ->
                onHttpFail(msg)
            }, onFinish = {
                binding.searchView.setProgressGone()
            })
    }

    inner class MomentTopicAdapter : BaseQuickAdapter<String, QuickViewHolder>() {
        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ) = QuickViewHolder(R.layout.item_moment_topic, parent)

        /**
         * The same topic string is written to both tvTopicContent and tvTopicType; a null item is
         * passed to both as it is.
         */
        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: String?) {
            holder.setText(R.id.tvTopicContent, item)
            holder.setText(R.id.tvTopicType, item)
        }
    }

    override fun getViewBind(inflater: LayoutInflater, container: ViewGroup?) =
        DialogFragmentMomentTopicBinding.inflate(inflater, container, false)

    override fun getSwipeRefreshLayout(): SwipeRefreshLayout = binding.refreshLayout

    override fun getItemAdapter(): BaseQuickAdapter<String, QuickViewHolder> = MomentTopicAdapter()

    override fun getRecyclerView(): RecyclerView = binding.rvList

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The full-screen, no-title theme makes the dialog cover the whole screen rather than
        // float as a small window.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    /**
     * Sets the window animation before delegating view creation; the safe calls skip it when there
     * is no dialog window.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // 修改当前的属性
        dialog?.window?.attributes?.windowAnimations = R.style.bottom_top_anim
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onClickItem(item: String, view: View, i: Int) {
        // The callback runs before dismiss, so the caller receives the topic first; with no
        // callback the dialog just closes.
        onCallback?.invoke(item)
        dismiss()
    }

}
