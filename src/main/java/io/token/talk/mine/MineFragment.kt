/*
 * Shows the signed-in user's profile page: a header with avatar, name, address and four counts,
 * above a fixed list of rows that open other screens. initView wires the click handlers and builds
 * the list. It then paints the header from the locally saved profile and sends a network request
 * for a fresh one. The same request is sent again after a successful login event and whenever the
 * fragment becomes visible again. Each reply rebinds the header and is saved back into
 * TokenTalkUtils, so the next cached bind shows the newer values.
 */
package io.token.talk.mine

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.etx.onClick
import com.app.common.image.ImageLoadUtils
import com.app.common.utils.DisplayUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.raldazo.im.model.Conversation
import io.token.talk.base.business.base.BaseFragment
import io.token.talk.base.business.enums.FriendType
import io.token.talk.base.business.enums.LoginStateEnum
import io.token.talk.base.business.etx.init
import io.token.talk.base.business.livebus.LoginStateEvent
import io.token.talk.base.business.network.entity.Item
import io.token.talk.base.business.network.entity.ItemManager
import io.token.talk.base.business.network.entity.ItemStyle
import io.token.talk.base.business.network.entity.account.MineProfile
import io.token.talk.base.business.network.entity.account.UserCenterInfo
import io.token.talk.base.business.network.request.HttpUserRequest
import io.token.talk.base.business.utils.AppUtil
import io.token.talk.base.module.AppConfigManager
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.adapter.BindItemAdapter
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.base.module.arouter.RouterTalk
import io.token.talk.base.module.arouter.RouterWallet
import io.token.talk.mine.databinding.FragmentMineBinding

/**
 * Registered under this ARouter path so other modules can open the fragment by its path string.
 */
@Route(path = "/mine/MineFragment")
class MineFragment : BaseFragment<FragmentMineBinding>() {
    /**
     * Built on first use in initRv, so the RecyclerView and submitList work with the same
     * instance.
     */
    private val mBindItemAdapter: BindItemAdapter by lazy {
        BindItemAdapter(true)
    }

    override fun getViewBind(inflater: LayoutInflater, container: ViewGroup?): FragmentMineBinding {
        return FragmentMineBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        super.initView()
        titleBar.setTitle("").setHideLeftView().setBackgroundColor(R.color.color_theme8)
            .showTopViewVisibility(View.VISIBLE).setLineViewVisibility(View.GONE)
        // Users cannot pull to refresh. The layout is still given onRequest as its refresh action,
        // and onRequest's final callback clears the spinner.
        binding.swipeRefreshLayout.isEnabled = false
        binding.swipeRefreshLayout.init { onRequest() }
        binding.ivQrcode.onClick {
            RouterMine.mineCardActivity()
        }
        // Copies whatever text bindData last wrote into the address view, which may not match the
        // server if no reply has arrived yet.
        binding.tvAddress.onClick {
            AppUtil.copy(
                mActivity,
                "address",
                binding.tvAddress.text.toString()
            )
        }
        // The header row and the moment counter both open the current user's own user center.
        binding.rlUser.onClick {
            RouterMine.userCenterActivity(TokenTalkUtils.getUserId())
        }
        binding.llMoment.onClick {
            RouterMine.userCenterActivity(TokenTalkUtils.getUserId())
        }
        binding.llFans.onClick {
            RouterMine.friendActivity(FriendType.FANS)
        }

        binding.llFollow.onClick {
            RouterMine.friendActivity(FriendType.FOLLOW)
        }
        binding.llFriend.onClick {
            RouterMine.friendActivity(FriendType.FRIEND)
        }
        //视图
        showDefaultView()
        //列表
        initRv()
        //缓存数据
        val userId = TokenTalkUtils.getUserId()


        // Binds the cached profile first so the header is filled before the reply arrives; a null
        // cache is passed straight to bindData.
        bindData(TokenTalkUtils.getMine(userId))
        //接口请求
        onRequest()


        //登录成功回调
        LiveEventBus.get(LoginStateEvent::class.simpleName.toString(), LoginStateEvent::class.java)
            .observe(this) {
                // Only a successful login triggers a reload; every other state is ignored.
                when (it.state) {
                    LoginStateEnum.SUCCESS -> {
                        onRequest()
                    }

                    else -> {}
                }
            }


    }


    override fun onFragmentVisibleRefresh() {
        super.onFragmentVisibleRefresh()
        // Fetches the profile again each time the fragment returns to view, so the counts stay
        // current.
        onRequest()
    }

    /**
     * 导航列表
     */
    private fun initRv() {
        binding.rvMine.layoutManager = LinearLayoutManager(mActivity)
        binding.rvMine.adapter = mBindItemAdapter
        val itemList = mutableListOf<Item>()
        // Rows are shown in list order, but clicks dispatch on id. Discover has id 6 yet sits
        // between favor (1) and community (2). The styles form groups: SINGLE, then
        // TOP/CENTER/DOWN twice.
        itemList.add(
            ItemManager.builder().id(0).icon(R.mipmap.icon_mine_wallet)
                .title(R.string.wallet).style(ItemStyle.SINGLE)
                .onItemClick(onItemClick())
                .build()
        )
        itemList.add(
            ItemManager.builder().id(1).icon(R.mipmap.icon_mine_collect)
                .title(R.string.favor).style(ItemStyle.TOP).onItemClick(onItemClick()).build()
        )
        itemList.add(
            ItemManager.builder().id(6).icon(R.mipmap.icon_mine_discover)
                .title(R.string.discover).style(ItemStyle.CENTER).onItemClick(onItemClick()).build()
        )
        itemList.add(
            ItemManager.builder().id(2).icon(R.mipmap.icon_mine_community)
                .title(R.string.community).style(ItemStyle.DOWN).onItemClick(onItemClick())
                .build()
        )
        itemList.add(
            ItemManager.builder().id(3).icon(R.mipmap.icon_mine_profile_card)
                .title(R.string.profile_card).style(ItemStyle.TOP).onItemClick(onItemClick())
                .build()
        )

        itemList.add(
            ItemManager.builder().id(4).icon(R.mipmap.icon_mine_contact_service)
                .title(R.string.contact_service).style(ItemStyle.CENTER).onItemClick(onItemClick())
                .build()
        )
        // The settings row carries an unread mark when AppConfigManager reports an update for this
        // activity. It is read only once, when the list is built.
        itemList.add(
            ItemManager.builder().id(5).icon(R.mipmap.icon_mine_setting)
                .title(R.string.setting).style(ItemStyle.DOWN)
                .unRead(AppConfigManager.get().isUpdate(mActivity)).onItemClick(onItemClick())
                .build()
        )
        mBindItemAdapter.submitList(itemList)
    }

    /**
     * Each call returns a new handler. The position is ignored and the row id alone picks the
     * screen; an id not listed here does nothing.
     */
    private fun onItemClick(): (Int, Item) -> Unit {
        return { pos, it ->
            when (it.id) {
                0 -> {
                    RouterWallet.walletActivity()
                }

                1 -> {
                    RouterMine.favorListActivity()
                }

                2 -> {
                    RouterMine.communityActivity()
                }


                3 -> {
                    RouterMine.mineCardActivity()
                }

                4 -> {
                    //联系客服
                    if (!TextUtils.isEmpty(TokenTalkUtils.getSystemConfig()?.customer)) {
                        RouterTalk.conversationActivity(
                            TokenTalkUtils.getSystemConfig()?.customer.toString(),
                            Conversation.ConversationType.PRIVATE.value
                        )
                    }
                }

                5 -> {
                    RouterMine.settingActivity()
                }

                6 -> {
                    RouterMine.discoverActivity()
                }
            }
        }
    }

    override fun lazyInit() {

    }

    private fun onRequest() {
        // Runs in the activity's lifecycleScope, not the fragment's. The error callback discards
        // its arguments, and the last callback resets the refresh spinner.
        HttpUserRequest.mine(mActivity.lifecycleScope, {
            bindData(it)
            // Merges into the stored user, or into a new UserCenterInfo if none is stored. Only
            // code, name, avatar and bio are overwritten, so its other fields keep their old
            // values.
            val userMine = TokenTalkUtils.getUserMine() ?: UserCenterInfo()
            userMine.user_code = it?.user_code
            userMine.username = it?.user_name
            userMine.avatar = it?.avatar
            userMine.bio = it?.bio
            TokenTalkUtils.saveUser(userMine)
            // Saving the raw reply here is what the next initView reads back through getMine.
            TokenTalkUtils.saveMine(it)
        }, { _, _ -> }, {
            binding.swipeRefreshLayout.isRefreshing = false
        })
    }

    fun bindData(it: MineProfile?) {
        // Loads the avatar into the view at a 70 dp size. A null profile passes a null avatar to
        // the loader.
        ImageLoadUtils.loadAvatar(
            mActivity, it?.avatar, binding.rivAvatar,
            DisplayUtils.dp2px(70f)
        )
        binding.tvUserName.text = it?.user_name
        binding.tvAddress.text = it?.evm_address
        binding.tvMomentCount.text = it?.post_count.toString()
        binding.tvFansCount.text = it?.follower_count.toString()
        binding.tvFollowCount.text = it?.following_count.toString()
        binding.tvFriendCount.text = it?.friend_count.toString()
        // The badge gets 0 when there are new fans and -1 otherwise. For example, fans_new_count 3
        // gives 0, while 0 or null gives -1.
        binding.tvMsgTip.setUnReadNum(if ((it?.fans_new_count ?: 0) > 0) 0 else -1)
    }
}
