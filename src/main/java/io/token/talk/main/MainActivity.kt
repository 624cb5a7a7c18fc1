/*
 * Hosts the three main tab pages in a ViewPager, with one tab image per page; tvList and fragments
 * share indexes. initView clears the activity stack, handles any link in the launching intent,
 * builds the pages, subscribes to LiveEventBus events, and runs a version check that may lead to a
 * recommendation dialog. Bus events drive the unread badge, the progress dialog, link opening and
 * token expiry. The isAccountValid flag lets an overdue token trigger a single refresh until a
 * later login state clears it.
 */
package io.token.talk.main

import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.etx.onClickNoFastAnim
import com.app.common.etx.setPageChangeListener
import com.app.common.utils.ActivityUtils
import com.app.common.utils.ClickDoubleUtil
import com.app.common.utils.ToastUtil
import com.app.common.widget.viewpager.ViewPagerAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.raldazo.im.JIM
import com.umeng.analytics.MobclickAgent

import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.enums.LoginStateEnum
import io.token.talk.base.business.livebus.AccountTokenState
import io.token.talk.base.business.livebus.LoginStateEvent
import io.token.talk.base.business.livebus.OnDismissProgress
import io.token.talk.base.business.livebus.OnLongPressDownload
import io.token.talk.base.business.livebus.OnProgressDialog
import io.token.talk.base.business.livebus.OpenDataEvent
import io.token.talk.base.business.livebus.onUnReadMessageCount
import io.token.talk.base.business.network.RequestFail
import io.token.talk.base.business.realm.repository.WalletRepository
import io.token.talk.base.business.timer.TimerCountdownFinish
import io.token.talk.base.business.utils.AppUtil
import io.token.talk.base.module.AppCacheManager
import io.token.talk.base.module.AppConfigManager
import io.token.talk.base.module.TokenTalkCenter
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.base.module.arouter.RouterMoment
import io.token.talk.base.module.arouter.RouterTalk
import io.token.talk.base.module.livebus.RvScrollToTop
import io.token.talk.main.databinding.ActivityMainBinding

@Route(path = "/main/MainActivity")
class MainActivity : BaseActivity<ActivityMainBinding>() {

    companion object {
        private const val DEFAULT_PAGE_INDEX = 0
    }

    /**
     * The order must match fragments: tab i selects page i, and checkTab uses ViewPager page
     * indexes on this list.
     */
    private val tvList: MutableList<ImageView> = ArrayList<ImageView>()

    private var fragments: MutableList<Fragment> = ArrayList()

    /**
     * Set true once a token refresh starts, so repeated overdue-token events do not start more
     * refreshes. handleLoginState sets it back to false.
     */
    private var isAccountValid = false

    //上次按下返回键的时间
    private var mTouchTime: Long = 0

    private val mBackWaitTime = 2000L //两次返回键按下最长时间

    override fun initView() {
        ActivityUtils.mainClassName = MainActivity::class.java.name
        ActivityUtils.get().finishAllActivity()
        // The clearing above drops this screen too; it is listed again at once, so the link
        // handled below finds it as the top screen.
        ActivityUtils.get().addActivity(this)
        // Android calls onNewIntent only for later intents, so the launching intent is passed
        // through it here to handle its link the same way.
        onNewIntent(intent)
        initPage()
        initEvent()
        val activity = this
        // The recommendation is scheduled only when isUpdate reports false after the version
        // check.
        AppConfigManager.get().checkVersion(mActivity, false) {
            if (!AppConfigManager.get().isUpdate(activity.mActivity)) {
                activity.showRecommend()
            }
        }
    }

    /**
     * Runs after a 2000 countdown and opens the dialog only for a new-user wallet when
     * isShowRecommend is false. Both initView and a successful login call this.
     */
    private fun showRecommend() {
        val activity = this
        TimerCountdownFinish("RECOMMEND", 2000) {
            val wallet = AppCacheManager.get().getWallet()
            if (wallet != null && wallet.isNewUser) {
                if (!AppCacheManager.get().isShowRecommend) {
                    RecommendDialogFragment.show(activity.mActivity)
                }
            }
        }.start()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initEvent() {
        // Each observer is tied to this activity's lifecycle. Events are keyed by class simple
        // name, so posters must use the same key.
        LiveEventBus.get(AccountTokenState::class.java.simpleName, AccountTokenState::class.java)
            .observe(this) { tokenState: AccountTokenState ->
                this@MainActivity.handleTokenState(tokenState)
            }
        LiveEventBus.get(LoginStateEvent::class.java.simpleName, LoginStateEvent::class.java)
            .observe(this) { loginStateEvent: LoginStateEvent ->
                this.handleLoginState(loginStateEvent)
            }
        LiveEventBus.get(onUnReadMessageCount::class.java.simpleName, onUnReadMessageCount::class.java)
            .observe(this) { count ->
                binding.tvMsgCount.setUnReadMsg(if (count.count > 0) count.count else -1)
            }
        LiveEventBus.get(OnProgressDialog::class.java.simpleName, OnProgressDialog::class.java)
            .observe(this) { onProgressDialog: OnProgressDialog ->
                this@MainActivity.handleProgressDialog(onProgressDialog)
            }
        LiveEventBus.get(OpenDataEvent::class.java.simpleName, OpenDataEvent::class.java)
            .observe(this) { event: OpenDataEvent ->
                TokenTalkUtils.open(event.data.toString())
            }

        LiveEventBus.get(OnLongPressDownload::class.java.simpleName, OnLongPressDownload::class.java)
            .observe(this) { download ->
                TokenTalkCenter.showImageLongClick(
                    download.activity, download.media
                )
            }
    }

    /**
     * An overdue or invalid token disconnects IM and marks the cached wallet NEED_VALIDA in the
     * repository, on the wallet object and in the cache. With no cached wallet, `return` also
     * skips the refresh check below.
     */
    private fun handleTokenState(tokenState: AccountTokenState) {
        if (RequestFail.tokenOverdue(tokenState.code) || RequestFail.tokenInvalid(tokenState.code)) {
            JIM.getInstance().connectionManager.disconnect(false)
            val wallet = AppCacheManager.get().getWallet() ?: return
            WalletRepository.get()
                .updateLoginState(wallet.address, LoginStateEnum.NEED_VALIDA)
            wallet.loginState = LoginStateEnum.NEED_VALIDA.code

            AppCacheManager.get().updateWalletLoginState(LoginStateEnum.NEED_VALIDA)

        }
        // Only an overdue token, not an invalid one, starts a refresh, and only while
        // isAccountValid is false.
        if (RequestFail.tokenOverdue(tokenState.code) && AppCacheManager.get().getWallet() != null && !isAccountValid) {
            val activity = this
            mActivity.runOnUiThread {
                activity.isAccountValid = true
                AppCacheManager.get().refreshToken()
            }
        }
    }


    private fun handleLoginState(event: LoginStateEvent) {
        // LOADING is left out, so a login still in progress does not re-enable a refresh.
        if (event.state != LoginStateEnum.SUCCESS && event.state != LoginStateEnum.LOADING) {
            isAccountValid = false
        }
        if (event.state == LoginStateEnum.SUCCESS) {
            showRecommend()
        }
    }

    private fun handleProgressDialog(onProgressDialog: OnProgressDialog) {
        // The dialog goes on the top activity, not this one, so it shows above whatever screen is
        // current. Dismissing also posts OnDismissProgress so other listeners learn of it.
        if (onProgressDialog.isOpen) {
            showProgressDialog(topActivity())
        } else {
            dismissProgress()
            LiveEventBus.get(OnDismissProgress::class.java.simpleName, OnDismissProgress::class.java)
                .post(OnDismissProgress())
        }
    }

    /**
     * Tabs and fragments must be filled first, because setupViewPager sizes from fragments and
     * checkTab indexes tvList.
     */
    private fun initPage() {
        setupTabViews()
        setupFragments()
        setupViewPager()
        checkTab(DEFAULT_PAGE_INDEX)
        setupTabClickListeners()
    }

    private fun setupTabViews() {
        tvList.add(binding.tvHome)
        tvList.add(binding.tvMoment)
        tvList.add(binding.tvMine)
    }

    private fun setupFragments() {
        fragments.add(RouterTalk.sessionFragment())
        fragments.add(RouterMoment.momentFragment())
        fragments.add(RouterMine.mineFragment())
    }

    private fun setupViewPager() {
        val viewPager = binding.viewPager
        // A limit equal to the page count (3) keeps every page alive while off screen.
        viewPager.offscreenPageLimit = fragments.size
        viewPager.adapter = ViewPagerAdapter(supportFragmentManager, fragments)

        val activity = this
        // Page changes, from swipes or tab taps, update the tab selection; the second callback
        // does nothing.
        viewPager.setPageChangeListener({ index: Int ->
            activity.checkTab(
                index
            )
        }) { _: Int -> }
        viewPager.currentItem = DEFAULT_PAGE_INDEX
    }

    private fun setupTabClickListeners() {
        for (i in 0 until tvList.size) {
            val activity = this
            val index = i
            // A double tap while page 0 or 1 is showing posts RvScrollToTop with the tapped index,
            // even if that index differs. For example, on page 1, double-tapping tab 2 posts 2.
            // The page then switches, and the change listener updates the tabs.
            tvList[i].onClickNoFastAnim {
                if ((activity.binding.viewPager.currentItem == 0 || activity.binding.viewPager.currentItem == 1)
                    && ClickDoubleUtil.isDouble()
                ) {
                    LiveEventBus.get(RvScrollToTop::class.java.simpleName, RvScrollToTop::class.java)
                        .post(RvScrollToTop(index))
                }
                activity.binding.viewPager.currentItem = index
            }
        }
    }

    /**
     * Exactly one tab ends up selected. The index must be within 0 until tvList.size.
     */
    private fun checkTab(index: Int) {
        for (tab in tvList) {
            tab.isSelected = false
        }
        tvList[index].isSelected = true
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val data = intent.data
        if (data != null) {
            val uri = data.toString()
            checkIntents(uri, intent)
        }
    }

    private fun checkIntents(uri: String, intent: Intent) {
        // Only URIs that begin with the app's scheme prefix are opened.
        if (!TextUtils.isEmpty(uri) && uri.startsWith(AppUtil.getSchemes())) {
            TokenTalkUtils.open(uri)
        }
    }

    override fun getViewBind(inflater: LayoutInflater): ActivityMainBinding {
        return ActivityMainBinding.inflate(inflater)
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go only to fragments currently attached, since forwarding to a detached fragment
        // is skipped.
        for (fragment in fragments) {
            if (fragment.isAdded) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For example, presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms just
            // repeat the toast. Because mTouchTime starts at 0, the first press always shows the
            // toast.
            if (System.currentTimeMillis() - mTouchTime < mBackWaitTime) {
                // Tells Umeng analytics the process is ending before the app exits; the code then
                // still falls through to super.onKeyDown.
                MobclickAgent.onKillProcess(mActivity)
                mTouchTime = 0
                ActivityUtils.get().exitApp(0)
                finish()
            } else {
                mTouchTime = System.currentTimeMillis()
                ToastUtil.showMessage(mActivity.getString(R.string.again_exit))
                // Consuming the event keeps the first press from closing the activity.
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the views and fragments after super.onDestroy releases the references this
        // activity still holds.
        tvList.clear()
        fragments.clear()
    }
}
