/*
 * Shows one receiving address: a title with the chain name in blue, a note naming the chain looked
 * up by id, the address text, a QR code built with a logo bitmap, and actions to copy the address
 * or save the content area to the album. The item comes either from the fragment arguments when it
 * is created or later from the hosting dialog through bindData. bindData may be called before the
 * view exists; in that case it schedules itself again on a 150 ms timer until the view is ready.
 */
package io.token.talk.base.module.dialog.receive

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder

import com.app.common.etx.onClick
import com.app.common.utils.FileUtils
import com.app.common.utils.ToastUtil

import io.token.talk.base.business.base.BaseFragment
import io.token.talk.base.business.network.entity.wallet.AddressItem
import io.token.talk.base.business.realm.repository.ChainsRepository
import io.token.talk.base.business.timer.TimerCountdownFinishLifecycle
import io.token.talk.base.business.utils.AppUtil
import io.token.talk.base.business.utils.RxJavaUtils
import io.token.talk.base.business.utils.ViewUtils
import io.token.talk.base.module.R
import io.token.talk.base.module.databinding.FragmentAddressInfoBinding

/**
 * 收款
 */
class AddressInfoFragment : BaseFragment<FragmentAddressInfoBinding>() {

    /**
     * Read once from the arguments in initView; bindData never updates it, so it stays null when
     * the dialog opened without a preselected address.
     */
    private var addressItem: AddressItem? = null


    companion object {
        /**
         * The item is stored under the same "addressItem" key that initView reads back; a null
         * item is stored as null, and initView then skips binding.
         */
        fun newInstance(address: AddressItem? = null): AddressInfoFragment =
            AddressInfoFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("addressItem", address)
                }
            }
    }

    override fun initView() {
        super.initView()
        setBackgroundColor(R.color.color_theme8)
        addressItem = arguments?.getSerializable("addressItem") as AddressItem?
        showDefaultView()
        // Binds only when the arguments carried an item; otherwise the default view stays until
        // the host calls bindData.
        addressItem?.let { bindData(it) }
    }

    /**
     * Called by the dialog after a list selection as well as from initView, so it must cope with
     * the view not yet being created.
     */
    fun bindData(item: AddressItem?) {
        // View not ready yet: retry shortly
        if (!isViewInitiated) {
            TimerCountdownFinishLifecycle(TAG, this, 150L) {
                bindData(item)
            }.start()
            return
        }
        // The chain name is inserted into the title string as a blue font span, so only the name
        // is coloured once the HTML is parsed.
        binding.tvTitle.text = Html.fromHtml(
            mActivity.getString(
                R.string.receive_address_title,
                "<font color='#0077FF'>${item?.chainName}</font>"
            )
        )
        // A null item falls back to chain id 1; the restriction text uses the repository's chain
        // name, which is null when no chain has that id.
        val chain = ChainsRepository.get().getChainById(item?.chainId ?: 1L)
        binding.tvContent.text = mActivity.getString(R.string.address_restriction,chain?.name)
        binding.tvAddress.text = item?.address
        binding.tvShowAddress.text = item?.address
        binding.llAddress.onClick { AppUtil.copy(mActivity, "label", item?.address.toString()) }
        //保持到相册
        binding.tvSavePicture.onClick {
            // Renders llContent, which holds the QR code and the address, into a bitmap with a
            // white background colour, then reports the result of the album save in a toast.
            ViewUtils.getViewBitmap(binding.llContent, Color.parseColor("#FFFFFF")) {
                if (FileUtils.saveBitmapToAlbum(mActivity, it)) {
                    ToastUtil.showMessage(mActivity.getString(R.string.picture_save_success))
                } else {
                    ToastUtil.showMessage(mActivity.getString(R.string.picture_save_failed))
                }
            }
        }


        // The first lambda builds a 200 dp square QR code for the address, black on white, with
        // the user-logo resource passed in as its logo; the second lambda receives that bitmap and
        // shows it.
        RxJavaUtils<Bitmap>().run({
            var logo =
                BitmapFactory.decodeResource(mActivity.resources, R.mipmap.icon_share_user_logo)
            QRCodeEncoder.createCircleWc(
                item?.address,
                BGAQRCodeUtil.dp2px(mActivity, 200f),
                ContextCompat.getColor(mActivity, R.color.color_black),
                ContextCompat.getColor(mActivity, R.color.color_white), logo
            )
        }, {
            binding.ivQrCode.setImageBitmap(it)

        })
    }

    override fun getViewBind(
        inflater: LayoutInflater,
        group: ViewGroup?
    ): FragmentAddressInfoBinding =
        FragmentAddressInfoBinding.inflate(inflater, group, false)

    /**
     * Left empty because all setup happens in initView and bindData.
     */
    override fun lazyInit() {}
}
