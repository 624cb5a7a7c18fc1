/*
 * Shows the opening screen of wallet creation; its create button routes to the wallet creation
 * screen through RouterWallet.
 */
package io.token.talk.wallet.activity

import android.view.LayoutInflater
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.etx.onClick
import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.module.arouter.RouterWallet
import io.token.talk.wallet.databinding.ActivityCreateWalletGuideBinding

/**
 * 创建钱包开始页面
 */
@Route(path = "/wallet/CreateWalletGuideActivity")
class CreateWalletGuideActivity: BaseActivity<ActivityCreateWalletGuideBinding>() {

    override fun initView() {

        binding.btnCreate.onClick{
            RouterWallet.createWalletActivity()
        }
    }

    /**
     * Supplies the view binding that BaseActivity exposes as binding when initView runs.
     */
    override fun getViewBind(inflater: LayoutInflater)= ActivityCreateWalletGuideBinding.inflate(inflater)
}
