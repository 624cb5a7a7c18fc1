/*
 * Shows follow and fan lists as tabs over a view pager, each tab a FriendListFragment for the same
 * userId. The generated injector fills type and userId from the intent. initView then picks the
 * layout from type. FRIEND hides the custom top bar, titles the standard title bar and shows one
 * tab. Any other type shows the top bar and two tabs, follow then fans.
 */
package io.token.talk.mine.friend

import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.etx.onClick
import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.enums.FriendType
import io.token.talk.base.business.etx.bind
import io.token.talk.mine.R
import io.token.talk.mine.databinding.ActivityFriendBinding
import kotlin.jvm.JvmField

@Route(path = "/mine/FriendActivity")
class FriendActivity : BaseActivity<ActivityFriendBinding>() {
    //类型
    @JvmField
    @Autowired
    var type:FriendType = FriendType.FANS
    //用户ID
    @JvmField
    @Autowired
    var userId:String = ""
    /**
     * Filled in initView in the same order as tabNames, so tab i shows fragments[i]; both lists
     * are handed to the tab binding together.
     */
    private  val fragments = mutableListOf<Fragment>()


    override fun initView() {
        setBackgroundColor(R.color.color_theme8)

        if(type == FriendType.FRIEND){
            binding.rlTopTitle .visibility = View.GONE
            /**
             * 动态标题
             */
            titleBar
                .setTitle(mActivity.getString(R.string.friend_follow))//标题
                .setLineViewVisibility(View.GONE) //底部线
        }else{
            binding.rlTopTitle .visibility = View.VISIBLE
        }

        binding.ivClose.onClick {
            finish()
        }
        val tabNames = mutableListOf<String>()
        // FRIEND keeps its own type for its single fragment; FOLLOW and FANS both get the fixed
        // follow/fans pair, so they differ only in which tab opens first.
        if(type == FriendType.FRIEND){
            tabNames.add (mActivity.getString(R.string.friend_follow))
            fragments.add(FriendListFragment.newInstance(type,userId))//关注
        }else{
            tabNames.add (mActivity.getString(R.string.follow_title))
            tabNames.add (mActivity.getString(R.string.fans))
            fragments.add(FriendListFragment.newInstance(FriendType.FOLLOW,userId))//关注
            fragments.add(FriendListFragment.newInstance(FriendType.FANS,userId))//粉丝
        }

        // The start index points into the lists built above: FANS gives [follow, fans] and index
        // 1, so the fans tab opens; FOLLOW and FRIEND give index 0.
        binding.tabLayout.bind(
            supportFragmentManager,
            if(type == FriendType.FANS) 1 else 0,
            binding.viewPager,
            tabNames,
            fragments
        )
    }


    override fun getViewBind(inflater: LayoutInflater): ActivityFriendBinding =
        ActivityFriendBinding.inflate(inflater)


}
