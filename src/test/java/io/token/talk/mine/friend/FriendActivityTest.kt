/*
 * Covers the followers and following lists reached from the Mine tab. The first test has Ada
 * follow me and waits for her row, then taps Follow and waits for two things: the API store
 * recording my follow, and the button changing to the friend label. The second test has me follow
 * Bob, opens the following list, recreates the activity and checks that Bob still appears.
 */
package io.token.talk.mine.friend

import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.mine.ApiUser
import io.token.talk.mine.R
import io.token.talk.mine.Screens
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class FriendActivityTest {
    @Test
    fun myFollowersListShowsWhoFollowsMeAndFollowsBack() {
        AppFlows.signIn()
        val ada = ApiUser.other("Ada")
        ada.follow(ApiUser.me().code)

        val main = Screens.mineTab()
        AppFlows.click(main, R.id.llFans)
        val friends = AppFlows.opened() as FriendActivity
        assertTrue(AppHost.runUntil { Screens.texts(friends).contains("Ada") })

        Screens.tap(friends, friends.getString(R.string.follow))
        val me = AppHost.standIns.api.store.user(ApiUser.me().code)!!
        // The store and the label are awaited separately: the store changes when the request
        // lands, and the label changes only once the screen handles the response.
        assertTrue(AppHost.runUntil { me.following.containsKey(ada.code) })
        assertTrue(AppHost.runUntil { Screens.texts(friends).contains(friends.getString(R.string.friend_follow)) })
    }

    @Test
    fun theFollowingListStillShowsWhomIFollowWhenTheScreenIsRecreated() {
        AppFlows.signIn()
        val bob = ApiUser.other("Bob")
        ApiUser.me().follow(bob.code)
        ApiUser.other("Ada").follow(ApiUser.me().code)

        val main = Screens.mineTab()
        AppFlows.click(main, R.id.llFollow)
        // Recreating right after opening checks that the list loads again after a configuration
        // change, rather than relying on the first load.
        val friends = AppHost.recreate(AppFlows.opened() as FriendActivity)
        assertTrue(AppHost.runUntil { Screens.texts(friends).contains("Bob") })
    }
}
