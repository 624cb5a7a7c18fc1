/*
 * Lets the user pick a token on the screen routed at "/wallet/ChoiceTokenActivity". The
 * choiceAsset argument arrives from the intent and is handed as is to a single
 * WalletTokenListFragment, which is shown as the only page of a ViewPager. initView also wires the
 * close button, sets the title and hides llTop.
 */
package io.token.talk.wallet.assets

import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.etx.onClick
import com.app.common.widget.viewpager.TabViewPagerAdapter
import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.module.intent.IntentChoiceAsset
import io.token.talk.wallet.R
import io.token.talk.wallet.databinding.ActivityChoiceTokenBinding

@Route(path = "/wallet/ChoiceTokenActivity")
class ChoiceTokenActivity : BaseActivity<ActivityChoiceTokenBinding>() {

    /**
     * Assigned by ChoiceTokenActivity$$ARouter$$Autowired from the "choiceAsset" extra. It stays
     * null when that extra is absent, and null is passed on to the fragment unchanged.
     */
    @JvmField
    @Autowired(name = "choiceAsset")
    var choiceAsset: IntentChoiceAsset? = null

    override fun initView() {
        setBackgroundColor(R.color.color_theme8)
        binding.rlFinish.onClick {
            finish()
        }
        val listFragment = mutableListOf<Fragment>().apply {
            val fragment = WalletTokenListFragment.newInstance(choiceAsset)
            add(fragment)
        }
        titleBar.title = mActivity.getString(R.string.choice_token)
        binding.llTop.visibility = View.GONE
        // Setting the limit to the list size (here 1) keeps every page alive instead of letting
        // the pager recreate it.
        binding.viewPager.offscreenPageLimit = listFragment.size
        binding.viewPager.adapter = TabViewPagerAdapter(
            supportFragmentManager, listFragment, null
        )
        binding.viewPager.currentItem = 0
    }

    override fun getViewBind(inflater: LayoutInflater): ActivityChoiceTokenBinding {
        return ActivityChoiceTokenBinding.inflate(inflater)
    }
}
