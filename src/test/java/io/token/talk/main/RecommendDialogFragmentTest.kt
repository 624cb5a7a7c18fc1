/*
 * Covers the two-step recommendation dialog on MainActivity: a user step and then a group step,
 * each with a Next button that sends the picks. The first test taps one user and one group, then
 * checks the API store holds exactly those. The second recreates the activity before each step and
 * uses the select-all control instead. Both reach the steps through the dialog's child fragment
 * manager and look them up fresh each time.
 */
package io.token.talk.main

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.AppCacheManager
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.arouter.RouterMain
import io.token.talk.im.Peer
import io.token.talk.im.Taps.tapText
import io.token.talk.im.Taps.waitBeforeTappingAgain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** A new user's first main screen offers users to follow, then groups to join (users/batch_follow, groups/batch_join). */
@RunWith(AndroidJUnit4::class)
class RecommendDialogFragmentTest {
    @Test
    fun aNewUserFollowsAndJoinsWhatTheyPick() {
        AppFlows.signIn()
        val me = TokenTalkUtils.getUserId()
        val ann = Peer.signUp()
        val bob = Peer.signUp()
        ann.createGroup("Night Owls")
        val birds = bob.createGroup("Early Birds")

        RouterMain.mainActivity()
        val main = AppFlows.opened() as MainActivity
        // A lambda rather than a value, because the dialog is added after the activity starts and
        // runUntil polls for it.
        val find = { main.supportFragmentManager.fragments.filterIsInstance<RecommendDialogFragment>().firstOrNull() }
        assertTrue(AppHost.runUntil { find() != null })
        val dialog = find()!!
        val users = { dialog.childFragmentManager.fragments.filterIsInstance<RecommendUserFragment>().single() }
        // The visible texts serve as the failure message, so a missing name shows what was on
        // screen instead.
        assertTrue(AppHost.visibleTexts(main).toString(), AppHost.runUntil { AppHost.visibleTexts(main).containsAll(listOf("People you may know", ann.name, bob.name)) })

        tapText(users().binding.rvList, ann.name)
        users().binding.btnNext.performClick()
        val groups = { dialog.childFragmentManager.fragments.filterIsInstance<RecommendGroupFragment>().single() }
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(main).containsAll(listOf("Night Owls", "Early Birds")) })
        // Only ann was tapped, so the following set must be exactly her code once the group step
        // is showing.
        assertEquals(setOf(ann.code), AppHost.standIns.api.store.users[me]!!.following.keys)

        tapText(groups().binding.rvList, "Early Birds")
        waitBeforeTappingAgain()
        groups().binding.btnNext.performClick()
        val store = AppHost.standIns.api.store
        // Waits both for the join to reach the store and for the dialog to be removed after its
        // last step.
        assertTrue(AppHost.runUntil { store.groups[birds]!!.members.containsKey(me) && !dialog.isAdded })
        // The group that was not tapped must stay unjoined.
        assertFalse(store.groups.values.single { it.name == "Night Owls" }.members.containsKey(me))
        // Finishing the dialog leaves the cached wallet no longer marked as a new user.
        assertFalse(AppCacheManager.get().getWallet()!!.isNewUser)
    }

    @Test
    fun theStepsStillFollowAndJoinWhenTheScreenIsRecreated() {
        AppFlows.signIn()
        AppCacheManager.get().isShowRecommend = false   // as in a new process
        val me = TokenTalkUtils.getUserId()
        val ann = Peer.signUp()
        val larks = ann.createGroup("Late Larks")
        val store = AppHost.standIns.api.store
        RouterMain.mainActivity()
        val first = AppFlows.opened()
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(first).contains("People you may know") })

        // Recreation rebuilds the fragments, so from here on every lookup goes through step() on
        // the new activity instead of keeping old references.
        val main = AppHost.recreate(first)
        val users = { step<RecommendUserFragment>(main).binding }
        assertTrue(AppHost.runUntil { users().rvList.childCount > 0 })
        // tvAll is clicked instead of a row before Next; ann must then end up followed.
        users().tvAll.performClick()
        users().btnNext.performClick()
        assertTrue(AppHost.runUntil { store.users[me]!!.following.containsKey(ann.code) })

        val again = AppHost.recreate(main)
        val groups = { step<RecommendGroupFragment>(again).binding }
        assertTrue(AppHost.runUntil { groups().rvList.childCount > 0 })
        groups().tvAll.performClick()
        waitBeforeTappingAgain()
        groups().btnNext.performClick()
        assertTrue(AppHost.runUntil { store.groups[larks]!!.members.containsKey(me) })
    }

    /** The step of the recommendation dialog that [screen] shows. */
    private inline fun <reified T : Fragment> step(screen: Activity): T =
        (screen as MainActivity).supportFragmentManager.fragments.filterIsInstance<RecommendDialogFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<T>().single()
}
