/*
 * Bottom dialog holding a two-page ViewPager2 with swiping turned off: page 0 is the address list
 * and page 1 is the address detail. When it is opened with an address, it starts on page 1 and
 * list selections have no effect. When it is opened without one, a selection moves to page 1 and
 * binds the item, and the back arrow and back key return to page 0. Cancelling is turned off, so
 * the key listener alone decides whether back changes page or dismisses.
 */
package io.token.talk.base.module.dialog.receive

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.app.common.bt.dialog.BaseBottomDialogFragment
import com.app.common.bt.dialog.BaseDialogFragment
import com.app.common.etx.onClick
import com.app.common.utils.DisplayUtils

import io.token.talk.base.business.network.entity.wallet.AddressItem
import io.token.talk.base.business.timer.TimerCountdownFinishLifecycle
import io.token.talk.base.module.R
import io.token.talk.base.module.databinding.DialogFragmentReceiveBinding

class ReceiveDialogFragment : BaseBottomDialogFragment<DialogFragmentReceiveBinding>() {

    private val tag: String = "ReceiveDialogFragment"

    /**
     * Created in initView and used both as pager page 1 and in the list callback, so bindData
     * reaches the instance that is on screen.
     */
    private lateinit var mAddressInfoFragment: AddressInfoFragment

    /**
     * False until the first delayed bind. The first selection waits 150 ms after switching to page
     * 1 before binding; later selections bind at once.
     */
    private var isLoad = false

    private var address: AddressItem? = null

    companion object {
        /**
         * The address is passed under the "address" key, which initView reads back; null means
         * list mode.
         */
        fun show(activity: FragmentActivity, address: AddressItem? = null) {
            val args = Bundle().apply {
                putSerializable("address", address)
            }
            BaseDialogFragment.showDialog(activity, ReceiveDialogFragment::class.java, args)
        }
    }

    override fun getViewBind(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogFragmentReceiveBinding =
        DialogFragmentReceiveBinding.inflate(inflater, container,false)

    override fun initView() {
        address = arguments?.getSerializable("address") as AddressItem?
        mAddressInfoFragment = AddressInfoFragment.newInstance(address)
        binding.tvTitle.text = mActivity.getString(R.string.receive)
        binding.ivBack.onClick { binding.viewPager.currentItem = 0}
        binding.ivCloseDialog.onClick { dismiss() }
        val fragment: ArrayList<Fragment> = arrayListOf()
        // Reacts only in list mode; with a preselected address the selection is ignored.
        fragment.add(AddressListFragment.newInstance {
            if (address == null) {
                binding.viewPager.currentItem = 1
                if (isLoad) {
                    mAddressInfoFragment.bindData(it)
                } else {
                    binding.viewPager.postDelayed({
                        mAddressInfoFragment.bindData(it)
                        isLoad = true
                    }, 150)
                }
            }
        })
        fragment.add(mAddressInfoFragment)
        // The adapter returns the prebuilt instances. Item ids are the fragments' hash codes, and
        // containsItem checks the same hashes so the two stay consistent; a position past the end
        // gets id 0.
        binding.viewPager.adapter = object : FragmentStateAdapter(childFragmentManager, lifecycle) {
            override fun createFragment(position: Int): Fragment {
                return fragment[position]
            }

            override fun getItemCount(): Int {
                return fragment.size
            }

            override fun containsItem(itemId: Long): Boolean {
                for (f in fragment){
                    if (f.hashCode().toLong() == itemId){
                        return true
                    }
                }
                return false
            }

            override fun getItemId(position: Int): Long {
                return if (fragment.size > position) fragment[position].hashCode().toLong() else 0L
            }
        }
        // Pages change only from code: the list callback, the back arrow and the back key.
        binding.viewPager.isUserInputEnabled = false
        // A preselected address opens the detail page directly and skips the list.
        if (address != null){
            binding.viewPager.currentItem = 1
        }
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // In preselected mode the callback leaves the back arrow's visibility unchanged.
                if (address == null) {
                    binding.ivBack.isVisible = position == 1
                }
            }
        })
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        // The back key acts after a 200 ms timer: on page 1 in list mode it returns to page 0; on
        // page 0, or on page 1 with a preselected address, it dismisses. The listener returns
        // false, leaving the event unconsumed.
        dialog?.setOnKeyListener { _: DialogInterface, i: Int, _: KeyEvent ->
            if (i == KeyEvent.KEYCODE_BACK) {
                TimerCountdownFinishLifecycle(TAG, this, 200L) {
                    if (binding.viewPager.currentItem == 1 && address == null) {
                        binding.viewPager.currentItem = 0
                    } else if (binding.viewPager.currentItem == 0 || (binding.viewPager.currentItem == 1 && address != null)) {
                        dismiss()
                    }
                }.start()
            }
            return@setOnKeyListener false
        }
    }

    override fun getHeight(): Int {
        // Five sixths of the display height in pixels, for example 2400 px gives 2000 px.
        return DisplayUtils.getDisplayPxHeight(mActivity) * 5 / 6
    }
}
