package io.token.talk.moment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.business.enums.MomentPageType
import io.token.talk.base.business.sp.SpTokenTalkUtils
import io.token.talk.base.module.arouter.RouterMain
import io.token.talk.main.MainActivity
import org.web3j.crypto.Keys

/**
 * A user of the API stand-in acting through its HTTP API with [token]: [signUp] makes another user
 * (a wallet of its own, signed in as the app signs in), [me] is the app's signed-in user.
 */
internal class ApiUser(private val token: String, val code: String) {
    companion object {
        fun signUp(name: String): ApiUser {
            val login = AppHost.standIns.api.signIn(Keys.createEcKeyPair())
            return ApiUser(login.getString("token"), login.getString("user_code")).also { it.call("users/update", "username" to name) }
        }

        fun me(): ApiUser = SpTokenTalkUtils.getToken().let { ApiUser(it, AppHost.standIns.api.store.sessions.getValue(it).userCode) }
    }

    /** Calls [path] (a query string may follow) with a JSON body; returns the envelope's data, fails on any code but 0. */
    fun call(path: String, vararg body: Pair<String, Any?>): Any? = AppFlows.callApi(token, path, *body)

    /** Posts [content] with each "#name" in it as a tag, as the app's editor sends them; returns the post's id. */
    fun post(content: String): String {
        val tags = Regex("#[^\\s#]+").findAll(content)
            .map { mapOf("start" to it.range.first, "end" to it.range.last + 1, "content" to it.value.substring(1)) }.toList()
        call("posts/create", "content" to content, "tags" to tags)
        return AppHost.standIns.api.store.posts.values.last { it.authorCode == code }.id
    }

    fun follow(other: ApiUser) = call("relationships/follow", "followed_user_code" to other.code, "status" to 1)
}

/** The texts shown under [view]. */
internal fun textsIn(view: View?): List<String> {
    val texts = mutableListOf<String>()
    fun collect(v: View) {
        if (!v.isShown) return
        if (v is TextView && v.text.isNotBlank()) texts += v.text.toString().trim()
        if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
    }
    view?.let(::collect)
    return texts
}

/** Lets the app run until [view] shows all of [texts] (at most 20 s of app time); returns what it shows then. */
internal fun awaitTexts(vararg texts: String, view: () -> View?): List<String> {
    AppHost.runUntil { textsIn(view()).containsAll(texts.toList()) }
    return textsIn(view())
}

/** The main screen, opened as the app opens it, on its Moments tab (the user taps the tab). */
internal fun openMoments(): MomentFragment {
    RouterMain.mainActivity()
    val main = AppFlows.opened() as MainActivity
    AppFlows.click(main, io.token.talk.main.R.id.tvMoment)
    val moments = main.supportFragmentManager.fragments.filterIsInstance<MomentFragment>().single()
    AppHost.runUntil { moments.childFragmentManager.fragments.isNotEmpty() }
    return moments
}

/** The Moments tab's list of [type] (Explore or Following). */
internal fun MomentFragment.list(type: MomentPageType): MomentListFragment =
    childFragmentManager.fragments.filterIsInstance<MomentListFragment>().single { it.type == type }
