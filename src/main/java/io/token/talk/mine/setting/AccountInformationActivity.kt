/*
 * Shows and edits the signed-in user's profile and wallet details: avatar, name, bio, per-chain
 * receive addresses, mnemonic export and account deletion. initView wires the click handlers and
 * then calls bind. bind fills the views from the cached user and lists one address row per chain
 * from the current wallet. A new avatar is picked from the album, uploaded to OSS and then sent to
 * the server. Name and bio are edited on a separate screen and come back through onActivityResult,
 * where the server update's callback refreshes the view and the cached user. Mnemonic export and
 * deletion run only after the wallet password check succeeds.
 */
package io.token.talk.mine.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.etx.onClick
import com.app.common.image.ImageLoadUtils
import com.app.common.utils.DisplayUtils
import com.app.common.utils.ToastUtil
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.raldazo.im.JIM
import com.luck.picture.lib.config.SelectMimeType
import com.umeng.analytics.MobclickAgent
import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.network.entity.wallet.AddressItem
import io.token.talk.base.business.network.request.HttpUserRequest
import io.token.talk.base.business.oss.ALiYunOssManager
import io.token.talk.base.business.picture.PictureSelector
import io.token.talk.base.business.realm.repository.ChainsRepository
import io.token.talk.base.business.realm.repository.WalletRepository
import io.token.talk.base.business.utils.AppUtil
import io.token.talk.base.module.AppCacheManager
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.base.module.dialog.receive.ReceiveDialogFragment
import io.token.talk.mine.R
import io.token.talk.mine.databinding.ActivityAccountInformationBinding
import io.token.talk.mine.dialog.DeleteAccountDialogFragment

@Route(path = "/mine/AccountInformationActivity")
class AccountInformationActivity :
    BaseActivity<ActivityAccountInformationBinding>() {

    override fun initView() {
        setPageBgColor(R.color.color_theme7)
        titleBar.setTitle(mActivity.getString(R.string.account_information))
        binding.rlAvatar.onClick {
            // Opens a single-image picker with preview and 1:1 crop values. The callback gets the
            // picked list or null, and only the first entry's path is uploaded.
            PictureSelector.selectAlbum(mActivity, arrayListOf(), chooseVideo = false,
                mimeType = SelectMimeType.ofImage(), maxSelectNum = 1,
                isPreviewImage = true, isPreviewVideo = false,
                maxSelectSize = 1024, crop_width = 1, crop_height = 1) {
                it?.let {
                    val path = it.first().availablePath
                    showProgressDialog(mActivity, mActivity.getString(R.string.uploading_img), false)
                    // The progress dialog shown above is dismissed in onError and in onFinished.
                    ALiYunOssManager.get().asyncPutImage(path!!, onSuccess = { url ->
                        HttpUserRequest.updateUser(lifecycleScope,"avatar",url.toString()){
                            ImageLoadUtils.loadImageSize(mActivity, url.toString(), binding.rivAvatar, R.mipmap.icon_avatar,60)

                        }

                        (TokenTalkUtils.getUserMine()?.also {
                            it.avatar = url.toString()
                        }).also {
                            TokenTalkUtils.saveUser(it)
                        }

                    }, onError = {
                        dismissProgress()
                        ToastUtil.showMessage( mActivity.getString(R.string.upload_img_failed))
                    }, onFinished = {
                        dismissProgress()
                    })
                }
            }
        }
        binding.rlNickName.onClick{
            // Opens the edit screen seeded with the name currently shown. Its result comes back
            // through onActivityResult, keyed by the request code.
            RouterMine.editActivity(this.mActivity,this.mActivity.getString(R.string.name),
                binding.tvName.text.toString(),20, REQUEST_EDIT_NAME_CODE)
        }
        binding.rlIntroduction.onClick {
            RouterMine.editActivity(this.mActivity,this.mActivity.getString(R.string.introduction),
                binding.tvIntroduction.text.toString(),100, REQUEST_EDIT_INTRODUCTION_CODE)
        }
        binding.rlMnemonic.onClick {
            // Export is reached only after the wallet password check succeeds; a failure message
            // is shown as a toast.
            TokenTalkUtils.checkWalletPwd(
                mActivity,
                success = {
                    RouterMine.exportMnemonicGuideActivity()
                },
                errorBlock = {
                    ToastUtil.showMessage(it)
                })
        }
        binding.tvLogout.onClick {
            // Deletion runs only after the user confirms this dialog and then passes the wallet
            // password check.
            DeleteAccountDialogFragment.show(mActivity){
                TokenTalkUtils.checkWalletPwd(
                    mActivity,
                    success = {
                        //友盟删除id
                        MobclickAgent.onProfileSignOff()
                        //JIM断开连接
                        JIM.getInstance().connectionManager.disconnect(false)
                        val currentWallet = AppCacheManager.get().getWallet()
                        WalletRepository.get().deleteWalletById(currentWallet?.id ?: 0L)
                        //替换下一个钱包
                        WalletRepository.get().getFirstWallet()?.let {
                            WalletRepository.get().setSelectState(it.address)
                            TokenTalkUtils.restart(it.id)
                        } ?: TokenTalkUtils.restart()
                        finish()
                    },
                    errorBlock = {
                        ToastUtil.showMessage(it)
                    })
            }

        }
        bind()
    }

    /**
     * Fills the profile views from the cached user and rebuilds the address list, setting a fresh
     * adapter on each call.
     */
    fun bind() {
        val userMine = TokenTalkUtils.getUserMine()
        ImageLoadUtils.loadImageSize(mActivity, userMine?.avatar, binding.rivAvatar, R.mipmap.icon_avatar,60)
        binding.tvName.text = userMine?.username
        binding.tvIntroduction.text = userMine?.bio

        binding.rvAddress.layoutManager = LinearLayoutManager(mActivity)
        val adapter = ItemAddressAdapter()
        binding.rvAddress.adapter = adapter
        val addressList = arrayListOf<AddressItem>()
        // Builds one row per stored chain. Solana chains show the wallet's solAddress and all
        // other chains show the wallet's address, so two non-Solana chains display the same
        // address string.
        ChainsRepository.get().getChains()?.forEach {
            addressList.add(AddressItem(
                it.id,it.logo.toString(),it.name.toString(),
                if(TokenTalkUtils.isSolana(it.type)){
                    AppCacheManager.get().getWallet()?.solAddress
                }else{
                    AppCacheManager.get().getWallet()?.address
                }.toString()
            ))
        }
        adapter.submitList(addressList)
        // Tapping a row opens the same receive dialog as the row's QR icon.
        adapter.setOnItemClickListener { _, _, position ->
            ReceiveDialogFragment.show(mActivity, adapter.getItem(position))

        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only accepted results that carry a content extra are handled. The request code decides
        // whether the name or the bio is updated.
        if (resultCode == Activity.RESULT_OK) {
            if (data?.hasExtra("content") == true) {
                val content = data.getStringExtra("content")
                when (requestCode) {
                    REQUEST_EDIT_NAME_CODE -> {//修改名字
                        // The label and the cached user are changed only inside the server
                        // update's callback.
                        HttpUserRequest.updateUser(lifecycleScope,"username",content.toString()){
                            binding.tvName.text = content;
                            (TokenTalkUtils.getUserMine()?.also {
                                it.username = content
                            }).also {
                                TokenTalkUtils.saveUser(it)
                            }
                        }
                    }
                    REQUEST_EDIT_INTRODUCTION_CODE -> {
                        HttpUserRequest.updateUser(lifecycleScope,"bio",content.toString()){
                            binding.tvIntroduction.text = content;
                            (TokenTalkUtils.getUserMine()?.also {
                                it.bio = content
                            }).also {
                                TokenTalkUtils.saveUser(it)
                            }

                        }
                    }
                }
            }
        }
    }

    override fun getViewBind(inflater: LayoutInflater): ActivityAccountInformationBinding {
        return ActivityAccountInformationBinding.inflate(inflater)
    }

    /**
     * Renders each chain's logo, name and address, picking the row background by position.
     */
    inner class ItemAddressAdapter : BaseQuickAdapter<AddressItem, QuickViewHolder>() {
        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_address_list, parent)
        }

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: AddressItem?) {
            // The divider is made visible first because holders are recycled and the last row
            // hides it.
            holder.setVisible(R.id.viewLine, true)
            // Branch order matters. With three items, position 0 gets the top background, 1 the
            // middle one, and 2 the bottom one without a divider. With a single item, position 0
            // matches the first branch, so it keeps the top background and its divider.
            when (position) {
                0 -> {
                    holder.setBackgroundResource(R.id.baseLayout, R.drawable.click_theme8_top_selector)
                }
                itemCount-1->{
                    holder.setGone(R.id.viewLine, true)
                    holder.setBackgroundResource(R.id.baseLayout, R.drawable.click_theme8_btm_selector)
                }
                else -> {
                    holder.setBackgroundResource(R.id.baseLayout, R.drawable.click_theme8_selector)
                }
            }
            ImageLoadUtils.loadImageSize(
                mActivity,
                item?.chainLogo,
                holder.getView<ImageView>(R.id.rivIcon),
                R.mipmap.default_photo,
                DisplayUtils.dp2px(44f)
            )
            holder.setText(R.id.tvName, item?.chainName)
            holder.setText(R.id.tvAddress, item?.address)
            holder.getView<View>(R.id.ivQrcode).onClick {
                ReceiveDialogFragment.show(mActivity, item)
            }
            holder.getView<View>(R.id.ivCopy).onClick {
                // Copies the address, or an empty string when the item has none.
                AppUtil.copy(mActivity,"address",item?.address?:"")
            }
        }
    }

    companion object {
        /**
         * Request codes that onActivityResult uses to tell the name edit from the bio edit.
         */
        const val REQUEST_EDIT_NAME_CODE=100
        const val REQUEST_EDIT_INTRODUCTION_CODE=101
    }
}
