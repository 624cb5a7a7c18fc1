/*
 * Shows search results in a view pager holding one SearchUserFragment, which is built from the
 * routed keyword. The background is set to a theme colour before the pager is bound.
 */
package io.token.talk.im.activity

import android.view.LayoutInflater
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.etx.bind
import io.token.talk.im.R
import io.token.talk.im.databinding.ActivitySearchResultBinding
import io.token.talk.im.fragment.SearchUserFragment

@Route(path = "/talk/SearchResultActivity")
class SearchResultActivity : BaseActivity<ActivitySearchResultBinding>() {

    @JvmField
    @Autowired
    var keyword: String = ""

    /**
     * The fragment is given keyword at this point, so the value must be injected before initView
     * runs.
     */
    override fun initView() {
        setBackgroundColor(R.color.color_theme8)
        val titles = listOf(
            SearchUserFragment.newInstance(keyword)
        )
        // Binds the single fragment through the child fragment manager, with the list argument
        // passed as null.
        binding.viewPager.bind(
            supportFragmentManager,
            list = null,
            fragments = titles
        )
    }

    override fun getViewBind(inflater: LayoutInflater): ActivitySearchResultBinding {
        return ActivitySearchResultBinding.inflate(inflater)
    }
}
