/*
 * Shows the moment list for one topic at the /moment/MomentTopicActivity route. The injected topic
 * string becomes the title bar text and is passed to the only page of the view pager, a
 * MomentListFragment of type TOPIC.
 */
package io.token.talk.moment

import android.view.LayoutInflater

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route

import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.enums.MomentPageType
import io.token.talk.base.business.etx.bind
import io.token.talk.moment.databinding.ActivityMomentTopicBinding

import kotlin.jvm.JvmField

@Route(path = "/moment/MomentTopicActivity")
class MomentTopicActivity : BaseActivity<ActivityMomentTopicBinding>() {

    /**
     * Set by the ARouter injector from the "topic" extra; keeps the empty default when that extra
     * is absent.
     */
    @JvmField
    @Autowired
    var topic: String = ""

    override fun initView() {
        titleBar.setTitle(topic)
        binding.viewPager.bind(
            supportFragmentManager,
            null,
            listOf(
                MomentListFragment.newInstance(MomentPageType.TOPIC, topic)
            )
        )
    }

    override fun getViewBind(inflater: LayoutInflater): ActivityMomentTopicBinding {
        return ActivityMomentTopicBinding.inflate(inflater)
    }
}
