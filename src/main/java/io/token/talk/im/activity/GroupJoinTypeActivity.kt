/*
 * Lets the user choose how people join a group and saves that choice to the server. The group
 * comes in through the router-injected group field. Its join_approval value (0, 1 or 2) preselects
 * switchCompatNormal, switchCompatAdmin or switchCompatAuto. On save, the asset fields are
 * validated, the mode is written onto the group, and the group is sent with
 * HttpChatRequest.groupJoinApproval and then returned to the caller.
 */
package io.token.talk.im.activity

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.etx.onClick
import com.app.common.utils.ToastUtil
import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.etx.getTextValue
import io.token.talk.base.business.etx.toDoubleEtx
import io.token.talk.base.business.network.entity.chat.GroupInfo
import io.token.talk.base.business.network.entity.chat.GroupJoinType
import io.token.talk.base.business.network.entity.wallet.TokenItem
import io.token.talk.base.business.network.request.HttpChatRequest
import io.token.talk.base.module.arouter.RouterWallet
import io.token.talk.base.module.intent.ChoiceAssetTypeEnum
import io.token.talk.base.module.intent.ChoiceCallback
import io.token.talk.base.module.intent.IntentChoiceAsset
import io.token.talk.im.R
import io.token.talk.im.databinding.ActivityGroupJoinTypeBinding
import kotlin.jvm.JvmField

@Route(path = "/talk/GroupJoinTypeActivity")
class GroupJoinTypeActivity : BaseActivity<ActivityGroupJoinTypeBinding>() {

    /**
     * The Autowired injector fills this from the "group" Serializable extra. Every later access is
     * null-safe.
     */
    @Autowired
    @JvmField
    var group: GroupInfo? = null

    /**
     * The token chosen in the asset picker. It stays null until the picker calls back, even when
     * the group already has an asset rule.
     */
    var assets: TokenItem? = null
    override fun initView() {
        titleBar.setTitle(mActivity.getString(R.string.group_join_settings))
            .setRightContent(R.string.save).setRightTextColor(R.color.app_color).setRightClickListener {
                // Validation runs only while the auto switch is on. The save stops with a toast
                // when no asset symbol is shown or the quantity is not a positive number.
                val isAdminChecked = binding.switchCompatAdmin.isChecked
                val isAutoChecked = binding.switchCompatAuto.isChecked
                if (isAutoChecked) {
                    val name = binding.tvSelectAssets.text
                    if (name.isNullOrEmpty()) {
                        ToastUtil.showMessage(mActivity.getString(R.string.please_select_assets))
                        return@setRightClickListener
                    }
                    val amountStr = binding.etQuantity.getTextValue()
                    try {
                        // A parse failure lands in the catch below and gives the same toast as a
                        // non-positive amount. For example, "0" and "-1" are rejected and "1.5"
                        // passes.
                        val amount = amountStr.toDoubleEtx()
                        if (amount <= 0) {
                            ToastUtil.showMessage(mActivity.getString(R.string.please_enter_quantity))
                            return@setRightClickListener
                        }
                    } catch (e: Exception) {
                        ToastUtil.showMessage(mActivity.getString(R.string.please_enter_quantity))
                        return@setRightClickListener
                    }
                }
                val intent = Intent()
                // Admin is checked before auto, so if both were on the mode would be 1. With no
                // switch on, the mode is 0.
                when {
                    isAdminChecked -> {
                        group?.join_approval = 1
                    }

                    isAutoChecked -> {
                        group?.join_approval = 2
                        // A new GroupJoinType replaces any earlier asset rule and is filled from
                        // the picked token. A missing chain id becomes 0, and the amount is stored
                        // as the raw text.
                        group?.asset = GroupJoinType()
                        group?.asset?.let { asset ->
                            asset.contract_address = assets?.token_address
                            asset.chain_id = assets?.chain_id ?: 0

                            asset.symbol = assets?.symbol
                            asset.required_amount = binding.etQuantity.getTextValue()
                        }
                    }

                    else -> {
                        group?.join_approval = 0
                    }
                }
                // The group goes back to the caller under "group" only on success. The progress
                // dialog is closed from onFinish.
                showProgressDialog()
                // The call repeats the chosen values as separate arguments. The fields of assets
                // are sent for modes 0 and 1 as well.
                HttpChatRequest.groupJoinApproval(
                    mActivity.lifecycleScope,
                    group?.id.toString(),
                    group?.join_approval ?: 0,
                    chainId = assets?.chain_id ?: 0,
                    amount = binding.etQuantity.getTextValue(),
                    address = assets?.token_address.toString(),
                    symbol = assets?.symbol.toString(),
                    onSuccess = {
                        intent.putExtra("group", group)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    },
                    onFinish = {
                        dismissProgress()
                    }
                )
            }

        // Each listener unchecks the other two switches when its own switch turns on, so at most
        // one stays on. Turning a switch off changes nothing else, so all three can end up off.
        binding.switchCompatNormal.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.switchCompatAdmin.isChecked = false
                binding.switchCompatAuto.isChecked = false
            }
        }
        binding.switchCompatAdmin.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.switchCompatAuto.isChecked = false
                binding.switchCompatNormal.isChecked = false
            }
        }
        binding.switchCompatAuto.setOnCheckedChangeListener { _, isChecked ->
            binding.llAutoJoin.visibility = if (isChecked) View.VISIBLE else View.GONE
            binding.tvJoinTypeDesc.visibility = if (isChecked) View.VISIBLE else View.GONE
            if (isChecked) {
                binding.switchCompatAdmin.isChecked = false
                binding.switchCompatNormal.isChecked = false
            }
        }

        binding.rlChoiceAssets.onClick {
            val choiceAsset = IntentChoiceAsset()
            choiceAsset.type = ChoiceAssetTypeEnum.ASSET_CHOICE
            // The callback is registered on the shared ChoiceCallback instance before routing to
            // the token picker. When it fires, it sets assets and shows the token symbol.
            ChoiceCallback.INSTANCE.setOnCallback {
                assets = it
                binding.tvSelectAssets.text = it.symbol
            }
            RouterWallet.choiceTokenActivity(choiceAsset)
        }
        // This runs after the listeners are attached, so checking a switch here also fires its
        // listener; for example, mode 2 makes the asset row visible. Any other value leaves all
        // switches off.
        when (group?.join_approval) {
            0 -> {
                binding.switchCompatNormal.isChecked = true
            }
            1 -> {
                binding.switchCompatAdmin.isChecked = true
            }
            2 -> {
                binding.switchCompatAuto.isChecked = true
                binding.tvSelectAssets.text = group?.asset?.symbol
                binding.etQuantity.setText(group?.asset?.required_amount.toString())
            }
        }
    }

    override fun getViewBind(inflater: LayoutInflater): ActivityGroupJoinTypeBinding {
        return ActivityGroupJoinTypeBinding.inflate(inflater)
    }
}
