package io.token.talk.im

import com.alibaba.fastjson.JSONObject
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.business.sp.SpTokenTalkUtils
import org.web3j.crypto.Keys
import standin.im.ImServer

/**
 * Another user of the stand-in servers, signed in with a wallet of its own as the app signs in
 * (api.signIn), who acts through the API over HTTP and through the IM stand-in. For the tests of
 * the chat side.
 */
class Peer private constructor(val code: String, private val token: String) {
    val name: String get() = AppHost.standIns.api.userName(code)!!

    /** Calls the API as this user; returns the envelope's data and fails on an error code. */
    fun api(path: String, vararg body: Pair<String, Any?>): Any? = AppFlows.callApi(token, path, *body)

    /** A text message from this user into a private conversation with [userCode] or into group [gid]. */
    fun tell(userCode: String, text: String): String = AppHost.standIns.im.sendText(code, ImServer.PRIVATE, userCode, text)!!
    fun tellGroup(gid: String, text: String): String = AppHost.standIns.im.sendText(code, ImServer.GROUP, gid, text)!!

    /** A group this user creates with [members] invited; returns its id. */
    fun createGroup(name: String, vararg members: String): String =
        (api("groups/create", "name" to name, "invite_user_codes" to members.toList()) as JSONObject).getString("gid")

    companion object {
        fun signUp(): Peer {
            val login = AppHost.standIns.api.signIn(Keys.createEcKeyPair())
            return Peer(login.getString("user_code"), login.getString("token"))
        }

        /** Calls the API as the app's signed-in user, with the token the app stored. */
        fun asMe(path: String, vararg body: Pair<String, Any?>): Any? = AppFlows.callApi(SpTokenTalkUtils.getToken(), path, *body)

    }
}
