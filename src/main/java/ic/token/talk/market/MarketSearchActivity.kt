/*
 * Search screen registered under the /market/MarketSearchActivity route. It inflates
 * ActivityMarketSearchBinding as its content, and initView adds no behaviour.
 */
package ic.token.talk.market

import android.view.LayoutInflater

import com.alibaba.android.arouter.facade.annotation.Route

import io.token.talk.base.business.base.BaseActivity
import io.token.talk.market.databinding.ActivityMarketSearchBinding

@Route(path = "/market/MarketSearchActivity")
class MarketSearchActivity : BaseActivity<ActivityMarketSearchBinding>() {

    override
    fun getViewBind(layoutInflater: LayoutInflater): ActivityMarketSearchBinding {
        return ActivityMarketSearchBinding.inflate(layoutInflater)
    }

    override
    fun initView() {


    }

}
