/*
 * Lists stored wallets so the user can switch the active one or, in management mode, pick several
 * and delete them after a password check. Wallets come from WalletRepository into an item adapter,
 * chained with a footer "add account" button. The title bar's right button and the back key toggle
 * isEdit, and editMode then updates the title, delete bar, footer and rows to match. Picked
 * wallets live in selectList, which the row binder reads to draw its select icons. Switching sets
 * TokenTalkUtils.userId, records the wallet's address in the repository, then restarts after 200
 * ms.
 */
package io.token.talk.mine.account

import android.annotation.SuppressLint
import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.etx.onClick
import com.app.common.image.ImageLoadUtils
import com.app.common.utils.animBtmToTopShow
import com.app.common.utils.animTopToBtmHide
import com.app.common.utils.DisplayUtils
import com.app.common.utils.ToastUtil
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.viewholder.QuickViewHolder

import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.base.FooterAdapter
import io.token.talk.base.business.realm.repository.WalletRepository
import io.token.talk.base.business.timer.TimerCountdownFinishLifecycle
import io.token.talk.base.business.wallet.Wallet
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.dialog.CreateImportWalletDialogFragment
import io.token.talk.mine.R
import io.token.talk.mine.databinding.ActivitySwitchAccountBinding
import io.token.talk.mine.dialog.DeleteAccountDialogFragment

@Route(path = "/mine/SwitchAccountActivity")
class SwitchAccountActivity : BaseActivity<ActivitySwitchAccountBinding>() {
    var btnAddAccount: TextView? = null
    /**
     * True while in management mode; row binding, footer clicks and back handling all branch on
     * it.
     */
    var isEdit = false
    val mListItemAdapter: SwitchAccountItemAdapter by lazy { SwitchAccountItemAdapter() }
    private val helper: QuickAdapterHelper by lazy { QuickAdapterHelper.Builder(mListItemAdapter).build() }
    /**
     * Last snapshot read from the repository; editMode resubmits it so rows redraw for the new
     * mode.
     */
    var list: List<Wallet> = ArrayList()
    /**
     * Wallets picked for deletion, matched by id through isExists; emptied after each delete.
     */
    var selectList: MutableList<Wallet> = ArrayList()

    @SuppressLint("NotifyDataSetChanged")
    override fun initView() {
        titleBar.setTitle(mActivity.getString(R.string.switch_account))
            .setLeftClickListener { finishPage() }
            .setRightTextColor(R.color.color_theme1)
            .setRightContent(mActivity.getString(R.string.management))
            .setRightClickListener {
                // Each tap flips the mode, and editMode must follow so the title, delete bar and
                // rows agree with the flag.
                isEdit = !isEdit
                editMode()
            }
        binding.llDelete.onClick {
            // With nothing picked, tapping the delete bar opens no dialog.
            if (selectList.isEmpty())
                return@onClick
            DeleteAccountDialogFragment.show(mActivity, true) {
                // Deletion runs only after the confirm dialog and a passing wallet password check;
                // a failed check shows its message as a toast.
                TokenTalkUtils.checkWalletPwd(mActivity, {
                    selectList.forEach { WalletRepository.get().deleteWalletById(it.id) }
                    // Cleared before reloading so the selection holds no wallets that were just
                    // deleted.
                    selectList.clear()
                    initData()
                }) {
                    ToastUtil.showMessage(it)
                }
            }
        }
        binding.listRv.layoutManager = LinearLayoutManager(mActivity)
        binding.listRv.adapter = helper.adapter
        // The footer button is kept in btnAddAccount so editMode can hide it, and its click is
        // ignored while editing.
        val adapter = FooterAdapter(R.layout.foot_btn) {
            btnAddAccount = getView(R.id.btnSubmit)
            btnAddAccount?.text = mActivity.getString(R.string.add_account)
            btnAddAccount?.onClick {
                if (!isEdit)
                    CreateImportWalletDialogFragment.show(mActivity)
            }
        }
        helper.addAfterAdapter(adapter)

        mListItemAdapter.animationEnable = false
        mListItemAdapter.setOnItemClickListener { _, _, position ->
            mListItemAdapter.getItem(position)?.let { walletInfo ->
                if (TokenTalkUtils.userId == walletInfo.userId)
                    return@setOnItemClickListener
                if (isEdit)
                    selectList(position, walletInfo)
                else {
                    TokenTalkUtils.userId = walletInfo.userId
                    // Rebinds every row so the choice mark moves to the new wallet before the
                    // delayed restart.
                    mListItemAdapter.notifyDataSetChanged()
                    WalletRepository.get().setSelectState(walletInfo.address)
                    // Restart with the chosen wallet after a short delay
                    TimerCountdownFinishLifecycle(tag, mActivity, 200L) {
                        TokenTalkUtils.restart(walletInfo.id)
                    }.start()
                }
            }
        }
        initData()
    }

    private fun initData() {
        // Reloads all wallets and replaces the adapter's list; runs at start and after each
        // deletion.
        list = WalletRepository.get().getAll()
        mListItemAdapter.submitList(list)
    }

    fun editMode() {
        if (isEdit) {
            titleBar.setRightTextColor(R.color.app_theme_color)
                .setRightContent(mActivity.getString(R.string.complete))
            binding.llDelete.animBtmToTopShow(200L) {}
            btnAddAccount?.visibility = View.INVISIBLE
        } else {
            titleBar.setRightTextColor(R.color.color_theme1)
                .setRightContent(mActivity.getString(R.string.management))
            binding.llDelete.animTopToBtmHide(200L) {}
            btnAddAccount?.visibility = View.VISIBLE
        }
        // Resubmits the same list so rows rebind and show or hide select icons according to
        // isEdit.
        mListItemAdapter.submitList(list)
    }

    /**
     * Toggles one wallet in selectList. Tapping an unpicked wallet at position 2 adds it; tapping
     * it again finds its index and removes it. Either way set(index, ...) rebinds that row.
     */
    fun selectList(index: Int, walletInfo: Wallet) {
        val isExists = isExists(walletInfo)
        if (isExists(walletInfo) >= 0)
            selectList.removeAt(isExists)
        else
            selectList.add(walletInfo)
        mListItemAdapter.set(index, walletInfo)
    }

    /**
     * Returns the wallet's index in selectList by id, or -1 when it is absent or walletInfo is
     * null.
     */
    fun isExists(walletInfo: Wallet?): Int = selectList.indexOfFirst { walletInfo != null && it.id == walletInfo.id }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Every back key press goes through finishPage, so in edit mode it leaves editing instead
        // of closing the page.
        if (KeyEvent.KEYCODE_BACK == event.keyCode)
            finishPage()
        return false
    }

    private fun finishPage() {
        if (isEdit) {
            isEdit = false
            editMode()
        } else
            finish()
    }

    override fun getViewBind(inflater: LayoutInflater) = ActivitySwitchAccountBinding.inflate(inflater)

    inner class SwitchAccountItemAdapter : BaseQuickAdapter<Wallet, QuickViewHolder>() {
        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
            QuickViewHolder(R.layout.item_switch_account, parent)

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: Wallet?) {
            // Avatar and name come from the user matched to the wallet's userId, not from the
            // wallet itself.
            val user = TokenTalkUtils.getUser(item?.userId)
            val rivAvatar = holder.getView<ImageView>(R.id.rivAvatar)
            ImageLoadUtils.loadImageSize(
                mActivity,
                user?.avatar,
                rivAvatar,
                R.mipmap.icon_avatar,
                DisplayUtils.dp2px(44F)
            )
            holder.setText(R.id.tvName, user?.username)
                .setText(R.id.tvAddress, item?.address)
            // The active wallet gets the choice mark and never shows a select icon, even in edit
            // mode.
            val isChecked = TokenTalkUtils.userId == item?.userId
            if (isChecked)
                holder.setVisible(R.id.ivChoice, true)
            else
                holder.setVisible(R.id.ivChoice, false)
            val view = holder.getView<ImageView>(R.id.ivSelect)
            view.visibility = if (isEdit && !isChecked) View.VISIBLE else View.GONE
            // The icon's selected state is read from selectList, so a row rebound after a toggle
            // shows the new state.
            view.isSelected = isExists(item) >= 0
        }
    }
}
