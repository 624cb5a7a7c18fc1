package io.token.talk.mine

import com.alibaba.fastjson.JSONObject
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.business.sp.SpTokenTalkUtils
import org.web3j.crypto.Keys

/**
 * A user of the API stand-in acting through the same HTTP API the app calls (for the Mine tests):
 * another wallet signed in the way the app signs in, or the app's own signed-in user.
 */
class ApiUser(val code: String, private val token: String) {
    /** Calls the API as this user; returns the `data` of a successful answer, fails otherwise. */
    fun call(path: String, vararg body: Pair<String, Any?>): Any? = AppFlows.callApi(token, path, *body)

    fun follow(userCode: String) = call("relationships/follow", "followed_user_code" to userCode, "status" to 1)

    /** Creates a group named [name] and returns its id. */
    fun createGroup(name: String): String = (call("groups/create", "name" to name) as JSONObject).getString("gid")

    companion object {
        /** Another wallet, signed in and named [name]. */
        fun other(name: String): ApiUser {
            val login = AppHost.standIns.api.signIn(Keys.createEcKeyPair())
            return ApiUser(login.getString("user_code"), login.getString("token")).also { it.call("users/update", "username" to name) }
        }

        /** The app's signed-in user, with the token the app keeps. */
        fun me() = ApiUser(SpTokenTalkUtils.getUserId(), SpTokenTalkUtils.getToken())
    }
}
