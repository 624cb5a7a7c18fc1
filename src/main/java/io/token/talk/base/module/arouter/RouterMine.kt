/*
 * Gives each screen and fragment in the mine group one call that navigates through ARouter. Every
 * method builds a postcard for its path constant, attaches its arguments as extras under fixed
 * keys, then navigates; the target must read those extras by the same names. Calls that take a
 * FragmentActivity and a requestCode start the screen for a result, which returns to that activity
 * with the same code. The other calls start the screen without a caller. Fragment getters return
 * the new instance that the route builds.
 */
package io.token.talk.base.module.arouter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.raldazo.im.model.Conversation

import io.token.talk.base.business.enums.FriendType
import io.token.talk.base.business.network.entity.setting.ChoiceItem

object RouterMine {

    /**
     * All paths here begin with /mine, which ARouter takes as the group name; each must equal the
     * path registered on its target, or navigation finds nothing.
     */
    const val FRAGMENT_MINE = "/mine/MineFragment"
    const val ACTIVITY_SETTING = "/mine/SettingActivity"
    const val ACTIVITY_ACCOUNT_INFORMATION = "/mine/AccountInformationActivity"
    const val ACTIVITY_FRIEND = "/mine/FriendActivity"
    const val ACTIVITY_EDIT = "/mine/EditActivity"
    const val ACTIVITY_USER_CENTER = "/mine/UserCenterActivity"
    const val ACTIVITY_PRIVACY = "/mine/PrivacyActivity"
    const val ACTIVITY_CHOICE_ITEM = "/mine/ChoiceItemActivity"
    const val ACTIVITY_BLOCK_LIST = "/mine/BlockListActivity"
    const val ACTIVITY_MINE_CARD = "/mine/MineCardActivity"
    const val ACTIVITY_EXPORT_MNEMONIC_GUIDE = "/mine/ExportMnemonicGuideActivity"
    const val ACTIVITY_EXPORT_MNEMONIC = "/mine/ExportMnemonicActivity"
    const val ACTIVITY_PAYMENT_SECURITY = "/mine/PaymentSecurityActivity"
    const val ACTIVITY_PWD_UPDATE = "/mine/PwdUpdateActivity"
    const val ACTIVITY_PWD_RESET = "/mine/PwdResetActivity"
    const val ACTIVITY_GENERAL_SETTING = "/mine/GeneralSettingActivity"
    const val ACTIVITY_CHAT_BACKGROUND = "/mine/ChatBackgroundActivity"
    const val ACTIVITY_ABOUT_US = "/mine/AboutUsActivity"
    const val ACTIVITY_UPDATE_LOG = "/mine/UpdateLogActivity"
    const val ACTIVITY_SWITCH_ACCOUNT = "/mine/SwitchAccountActivity"
    const val ACTIVITY_REPORT = "/mine/ReportActivity"
    const val ACTIVITY_FAVOR_LIST = "/mine/FavorListActivity"
    const val ACTIVITY_DISCOVER = "/mine/DiscoverActivity"
    const val FRAGMENT_DISCOVER = "/mine/DiscoverListFragment"
    const val ACTIVITY_COMMUNITY = "/mine/CommunityActivity"

    fun mineFragment(): Fragment {
        // The cast throws unless the route yields a Fragment.
        return ARouter.getInstance()
            .build(FRAGMENT_MINE)
            .navigation() as Fragment
    }

    /**
     * Calls like this one carry no extras and pass no activity, so no result comes back to the
     * caller.
     */
    fun settingActivity() {
        ARouter.getInstance()
            .build(ACTIVITY_SETTING)
            .navigation()
    }

    fun accountInformationActivity() {
        ARouter.getInstance()
            .build(ACTIVITY_ACCOUNT_INFORMATION)
            .navigation()
    }

    /**
     * type is put as a Serializable; userId defaults to an empty string, so the userId extra is
     * present even when no user is given.
     */
    fun friendActivity(type: FriendType, userId: String = "") {
        ARouter.getInstance()
            .build(ACTIVITY_FRIEND)
            .withSerializable("type", type)
            .withString("userId", userId)
            .navigation()
    }

    /**
     * Starts the edit screen for a result; title, content and length go under keys of the same
     * names, and the result returns to activity with requestCode.
     */
    fun editActivity(activity: FragmentActivity, title: String, content: String, length: Int, requestCode: Int) {
        ARouter.getInstance()
            .build(ACTIVITY_EDIT)
            .withString("title", title)
            .withString("content", content)
            .withInt("length", length)
            .navigation(activity, requestCode)
    }

    /**
     * gid defaults to an empty string, so the screen always receives both the gid and userId
     * extras.
     */
    fun userCenterActivity(userId: String, gid: String = "") {
        ARouter.getInstance()
            .build(ACTIVITY_USER_CENTER)
            .withString("gid", gid)
            .withString("userId", userId)
            .navigation()
    }

    fun privacyActivity() {
        ARouter.getInstance()
            .build(ACTIVITY_PRIVACY)
            .navigation()
    }

    fun choiceItemActivity(
        activity: FragmentActivity,
        title: String,
        item: ChoiceItem?,
        list: ArrayList<ChoiceItem>,
        requestCode: Int,
    ) {
        // Delegates to the labelled overload with an empty label, so the choice screen always
        // receives a label extra.
        choiceItemActivity(activity, title, item, list, "", requestCode)
    }

    fun choiceItemActivity(
        activity: FragmentActivity,
        title: String,
        item: ChoiceItem?,
        list: ArrayList<ChoiceItem>,
        label: String,
        requestCode: Int,
    ) {
        // Starts the choice screen for a result; the nullable item and the whole list go in as
        // Serializable extras, so ChoiceItem must be serializable for the bundle to carry them.
        ARouter.getInstance()
            .build(ACTIVITY_CHOICE_ITEM)
            .withString("title", title)
            .withString("label", label)
            .withSerializable("item", item)
            .withSerializable("list", list)
            .navigation(activity, requestCode)
    }

    fun blockListActivity() {
        ARouter.getInstance()
            .build(ACTIVITY_BLOCK_LIST)
            .navigation()
    }

    fun mineCardActivity() {
        ARouter.getInstance()
            .build(ACTIVITY_MINE_CARD)
            .navigation()
    }

    fun exportMnemonicGuideActivity() {
        ARouter.getInstance()
            .build(ACTIVITY_EXPORT_MNEMONIC_GUIDE)
            .navigation()
    }

    fun exportMnemonicActivity() {
        ARouter.getInstance()
            .build(ACTIVITY_EXPORT_MNEMONIC)
            .navigation()
    }

    fun paymentSecurityActivity() {
        ARouter.getInstance()
            .build(ACTIVITY_PAYMENT_SECURITY)
            .navigation()
    }

    fun pwdUpdateActivity() {
        ARouter.getInstance()
            .build(ACTIVITY_PWD_UPDATE)
            .navigation()
    }

    fun pwdResetActivity() {
        ARouter.getInstance()
            .build(ACTIVITY_PWD_RESET)
            .navigation()
    }

    fun generalSettingActivity() {
        ARouter.getInstance()
            .build(ACTIVITY_GENERAL_SETTING)
            .navigation()
    }

    fun chatBackgroundActivity() {
        ARouter.getInstance()
            .build(ACTIVITY_CHAT_BACKGROUND)
            .navigation()
    }

    fun aboutUsActivity() {
        ARouter.getInstance()
            .build(ACTIVITY_ABOUT_US)
            .navigation()
    }

    fun updateLogActivity() {
        ARouter.getInstance()
            .build(ACTIVITY_UPDATE_LOG)
            .navigation()
    }

    fun switchAccountActivity() {
        ARouter.getInstance()
            .build(ACTIVITY_SWITCH_ACCOUNT)
            .navigation()
    }

    fun reportActivity(type: Int, targetId: String) {
        // type is a plain Int and targetId a String, and both are put under keys of the same
        // names.
        ARouter.getInstance()
            .build(ACTIVITY_REPORT)
            .withInt("type", type)
            .withString("targetId", targetId)
            .navigation()
    }

    fun favorListActivity(conversation: Conversation? = null) {
        // conversation defaults to null, so callers without a conversation still use the same
        // route and key.
        ARouter.getInstance()
            .build(ACTIVITY_FAVOR_LIST)
            .withSerializable("conversation", conversation)
            .navigation()
    }

    fun discoverActivity() {
        ARouter.getInstance()
            .build(ACTIVITY_DISCOVER)
            .navigation()
    }

    fun discoverListFragment(): Fragment {
        // As with mineFragment, the cast throws unless the route yields a Fragment.
        return ARouter.getInstance()
            .build(FRAGMENT_DISCOVER)
            .navigation() as Fragment
    }

    fun communityActivity() {
        ARouter.getInstance()
            .build(ACTIVITY_COMMUNITY)
            .navigation()
    }

}
