/*
 * Builds the moment feed fragments and opens the moment detail, notify, push and topic screens
 * through ARouter. Both detail overloads send a MomentIntent under momentIntent. Both push
 * overloads send an optional MomentInfo under moment. The target therefore reads one key,
 * whichever overload ran.
 */
package io.token.talk.base.module.arouter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.launcher.ARouter

import io.token.talk.base.business.network.entity.moment.MomentInfo
import io.token.talk.base.business.network.entity.moment.MomentIntent

object RouterMoment {

    const val FRAGMENT_MOMENT = "/moment/MomentFragment"
    const val FRAGMENT_MOMENT_USER_LIST = "/moment/MomentUserListFragment"
    const val ACTIVITY_MOMENT_DETAILS = "/moment/MomentDetailsActivity"
    const val ACTIVITY_MOMENT_NOTIFY = "/moment/MomentNotifyActivity"
    const val ACTIVITY_MOMENT_PUSH = "/moment/MomentPushActivity"
    const val ACTIVITY_MOMENT_TOPIC = "/moment/MomentTopicActivity"

    fun momentFragment(): Fragment {
        return ARouter.getInstance()
            .build(FRAGMENT_MOMENT)
            .navigation() as Fragment
    }

    fun momentUserListFragment(userId: String): Fragment {
        // userId goes into the extras that ARouter hands to the new fragment as its arguments.
        return ARouter.getInstance()
            .build(FRAGMENT_MOMENT_USER_LIST)
            .withString("userId", userId)
            .navigation() as Fragment
    }

    fun momentDetailsActivity(id: String) {
        // Builds a fresh MomentIntent and fills in only momentInfo.id, so this call sends the
        // details screen nothing else about the moment.
        val intent = MomentIntent()
        intent.momentInfo.id = id
        ARouter.getInstance()
            .build(ACTIVITY_MOMENT_DETAILS)
            .withSerializable("momentIntent", intent)
            .navigation()
    }

    fun momentDetailsActivity(momentIntent: MomentIntent) {
        ARouter.getInstance()
            .build(ACTIVITY_MOMENT_DETAILS)
            .withSerializable("momentIntent", momentIntent)
            .navigation()
    }

    fun momentNotifyActivity() {
        ARouter.getInstance()
            .build(ACTIVITY_MOMENT_NOTIFY)
            .navigation()
    }

    fun momentPushActivity(info: MomentInfo? = null) {
        // Without an activity, the push screen opens and no result is returned to the caller.
        ARouter.getInstance()
            .build(ACTIVITY_MOMENT_PUSH)
            .withSerializable("moment", info)
            .navigation()
    }

    /**
     * info sits before requestCode, so a caller that skips info must name requestCode, as in
     * momentPushActivity(activity, requestCode = 1).
     */
    fun momentPushActivity(activity: FragmentActivity, info: MomentInfo? = null, requestCode: Int) {
        ARouter.getInstance()
            .build(ACTIVITY_MOMENT_PUSH)
            .withSerializable("moment", info)
            .navigation(activity, requestCode)
    }

    fun momentTopicActivity(topic: String) {
        ARouter.getInstance()
            .build(ACTIVITY_MOMENT_TOPIC)
            .withString("topic", topic)
            .navigation()
    }

}
