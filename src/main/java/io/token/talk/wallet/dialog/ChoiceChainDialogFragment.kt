/*
 * Shows a bottom sheet that lists every chain returned by ChainsRepository and puts a check icon
 * on the row whose id equals chainId. Tapping a row sends that chain's id to onSubmit and then
 * closes the sheet. Callers go through show, which opens the dialog with
 * BaseDialogFragment.showDialog and then sets chainId and onSubmit on the returned instance. The
 * adapter reads chainId only while binding rows, so the marked row matches whatever value chainId
 * holds when the rows are bound.
 */
package io.token.talk.wallet.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.common.bt.dialog.BaseBottomDialogFragment
import com.app.common.bt.dialog.BaseDialogFragment
import com.app.common.etx.onClick
import com.app.common.image.ImageLoadUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import io.token.talk.base.business.realm.repository.ChainsRepository
import io.token.talk.base.business.realm.table.RmChains
import io.token.talk.wallet.R
import io.token.talk.wallet.databinding.DialogFragmentChoiceChainBinding

/**
 * ChoiceChainDialogFragment 公链
 */
class ChoiceChainDialogFragment : BaseBottomDialogFragment<DialogFragmentChoiceChainBinding>() {

    companion object {

        fun show(
            activity: FragmentActivity,
            chainId: Long,
            onSubmit: (chainId: Long) -> Unit,
        ) {
            // The cast fails if showDialog returns an instance of any other class.
            val dialog = BaseDialogFragment.showDialog(activity, ChoiceChainDialogFragment::class.java) as ChoiceChainDialogFragment
            dialog.chainId = chainId
            dialog.onSubmit = onSubmit
        }
    }

    /**
     * This is an inner class so that binding can read the dialog's chainId. It is built lazily on
     * first use in initView.
     */
    val adapter by lazy { ChainAdapter() }

    var chainId = 0L
    /**
     * The default does nothing, so a tap on a dialog that show did not configure only dismisses
     * it.
     */
    var onSubmit: (Long) -> Unit = {
        /* ignore */
    }

    override fun getViewBind(inflater: LayoutInflater, container: ViewGroup?): DialogFragmentChoiceChainBinding {
        return DialogFragmentChoiceChainBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        binding.ivCloseDialog.onClick {
            dismiss()
        }
        binding.rvList.layoutManager = LinearLayoutManager(mActivity)
        binding.rvList.adapter = adapter
        // The list is loaded once, when the view is set up. Changes in the repository after that
        // are not reflected.
        adapter.submitList(ChainsRepository.get().getChains())
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.let {
                onSubmit.invoke(it.id)
                dismiss()
            }
        }
    }

    inner class ChainAdapter : BaseQuickAdapter<RmChains, QuickViewHolder>() {

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int,
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_choice_chain, parent)
        }

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: RmChains?) {
            item?.let { chains ->
                ImageLoadUtils.loadImage(
                    context,
                    chains.logo,
                    holder.getView<RoundedImageView>(R.id.iv_chain_icon),
                    R.mipmap.default_photo
                )
                holder.setText(R.id.tv_chain_name, chains.name)

                holder.getView<AppCompatImageView>(R.id.iv_selected).apply {
                    // With the default chainId of 0, no row is marked unless some chain actually
                    // has id 0.
                    if (chains.id == chainId) {
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                }
            }
        }
    }
}
