// Stand-in for the app's API server (written for this project, not the real service): accounts
// (sign-in by wallet signature, tokens), profiles, privacy, remarks, follows, fans, friends, blocks,
// user search and recommendations.
package standin.api

import com.alibaba.fastjson.JSONObject
import org.web3j.crypto.Keys
import org.web3j.crypto.Sign
import org.web3j.utils.Numeric
import java.time.Instant

/** follow_status / follow_state as FollowStatusEnum reads them: 0 none, 1 I follow, 2 follows me, 3 mutual, 4 blocked. */
fun followState(me: User, other: User): Int = when {
    me.blocked.contains(other.code) -> 4
    me.following.containsKey(other.code) && me.followers.containsKey(other.code) -> 3
    me.following.containsKey(other.code) -> 1
    me.followers.containsKey(other.code) -> 2
    else -> 0
}

fun isFriend(a: User, b: User) = a.following.containsKey(b.code) && a.followers.containsKey(b.code)

/** A user as one row of a user list (UserItem); role and is_join refer to group [group] when given. */
fun userItem(me: User, u: User, group: Group? = null): JSONObject = obj(
    "user_code" to u.code, "evm_address" to u.evmAddress, "sol_address" to u.solAddress, "avatar" to u.avatar,
    "role" to (group?.members?.get(u.code)?.role ?: 0), "follow_status" to followState(me, u),
    "username" to u.username, "remark_name" to (me.remarks[u.code] ?: ""), "ext_text" to u.bio,
    "private_msg_type" to u.canMsgMe, "block" to me.blocked.contains(u.code),
    "is_join" to (group?.members?.containsKey(u.code) ?: false))

/** Search text against a user's name, my remark for them, their code or addresses. */
fun matches(me: User, u: User, search: String): Boolean {
    if (search.isBlank()) return true
    val s = search.trim()
    return u.username.contains(s, true) || (me.remarks[u.code]?.contains(s, true) ?: false) ||
        u.code == s || u.evmAddress.equals(s, true) || (u.solAddress.isNotEmpty() && u.solAddress == s)
}

class Accounts(private val server: ApiServer) {
    private val store = server.store

    fun register(r: MutableMap<String, Route>) {
        r["users/sign_message"] = { c -> issueMessage(c.str("address").ifEmpty { c.str("evm_address") }, c.now) }
        r["users/login"] = { c -> login(c.body, c.now) }
        r["users/check_token"] = { c -> c.me; true }
        r["users/profile"] = { c -> profile(c.me) }
        r["users/update"] = ::update
        r["users/privacy_settings"] = ::privacy
        r["users/info"] = ::info
        r["users/remark"] = { c ->
            val target = userOrFail(c.require("target_user_code"))
            val name = c.str("remark_name").trim()
            if (name.isEmpty()) c.me.remarks.remove(target.code) else c.me.remarks[target.code] = name
            null
        }
        r["relationships/follow"] = { c -> follow(c.me, userOrFail(c.require("followed_user_code")), c.int("status", 1) == 1, c.now); null }
        r["users/batch_follow"] = { c ->
            c.strings("user_ids").mapNotNull(store::user).filter { it.code != c.me.code && !store.blockedBetween(c.me.code, it.code) }
                .forEach { follow(c.me, it, true, c.now) }
            null
        }
        r["relationships/block"] = ::block
        r["relationships/list"] = ::relationships
        r["users/search"] = { c ->
            val keyword = c.str("keyword")
            val found = if (keyword.isBlank()) emptyList() else
                store.users.values.filter { it.code != c.me.code && matches(c.me, it, keyword) }
            obj("list" to found.page(c.int("offset", 1), c.int("limit", 20)).map { userItem(c.me, it) }, "total" to found.size)
        }
        r["users/recommendation"] = { c -> recommendUsers(c.me) }
    }

    // ---- sign-in ----

    /** users/sign_message: a fresh message for the wallet to sign; good for ten minutes, once. */
    fun issueMessage(address: String, now: Long): String {
        store.pendingSignIns.removeIf { now - it.issuedAt > SIGN_IN_WINDOW_MS }
        val message = "Sign in to TokenTalk\nAddress: ${address.ifEmpty { "(any)" }}\n" +
            "Nonce: ${server.randomHex(16)}\nIssued at: ${Instant.ofEpochMilli(now)}"
        store.pendingSignIns.add(PendingSignIn(message, address, now))
        return message
    }

    /**
     * users/login: `evm_address` + `evm_signature` (personal_sign of a message from sign_message) and,
     * when sent, `solana_address` + `solana_signature` (ed25519 over the same message, base64).
     * Finds or creates the user and opens a session.
     */
    fun login(body: JSONObject, now: Long): JSONObject {
        val evm = body.getString("evm_address")?.trim() ?: ""
        val evmSignature = body.getString("evm_signature") ?: ""
        if (evm.isEmpty() || evmSignature.isEmpty()) throw ApiError(Codes.BAD_REQUEST, "evm_address and evm_signature are required")
        val signature = evmSignatureData(evmSignature) ?: throw ApiError(401, "Malformed EVM signature")
        val pending = store.pendingSignIns.firstOrNull {
            now - it.issuedAt <= SIGN_IN_WINDOW_MS && (it.address.isEmpty() || it.address.equals(evm, true)) &&
                recoverPersonalSigner(it.message, signature).equals(evm, true)
        } ?: throw ApiError(401, "The signature does not match a sign-in message issued to $evm")

        val solAddress = body.getString("solana_address")?.trim() ?: ""
        if (solAddress.isNotEmpty()) {
            val solSignature = decodeSignature(body.getString("solana_signature") ?: "")
            val key = runCatching { Base58.decode(solAddress) }.getOrNull()
            if (key == null || key.size != 32 || solSignature == null ||
                !Ed25519Keys.verify(key, pending.message.toByteArray(), solSignature)) {
                throw ApiError(401, "The Solana signature does not match $solAddress")
            }
        }
        store.pendingSignIns.remove(pending)

        var user = store.userByEvm(evm)
        val isNew = user == null
        if (user == null) {
            user = User(store.nextId().toString(), Keys.toChecksumAddress(evm), now)
            user.username = "User " + evm.takeLast(4).uppercase()
            store.users[user.code] = user
            server.ledger.fundEvm(user.evmAddress, now)
        }
        if (solAddress.isNotEmpty() && solAddress != user.solAddress) {
            user.solAddress = solAddress
            server.solana.fund(solAddress, now)
        }
        val token = server.randomHex(32)
        val imToken = server.randomHex(32)
        store.sessions[token] = Session(token, user.code, now + server.tokenLifetimeMs)
        store.imTokens[imToken] = user.code
        return obj("user_code" to user.code, "avatar" to user.avatar, "evm_address" to user.evmAddress,
            "username" to user.username, "bio" to user.bio, "solana_address" to user.solAddress,
            "is_new_user" to isNew, "token" to token, "im_token" to imToken, "chat_im_token" to imToken)
    }

    private fun evmSignatureData(hex: String): Sign.SignatureData? {
        val bytes = runCatching { Numeric.hexStringToByteArray(hex) }.getOrNull() ?: return null
        if (bytes.size != 65) return null
        val v = bytes[64].toInt() and 0xff
        return Sign.SignatureData((if (v < 27) v + 27 else v).toByte(), bytes.copyOfRange(0, 32), bytes.copyOfRange(32, 64))
    }

    private fun recoverPersonalSigner(message: String, signature: Sign.SignatureData): String =
        runCatching { "0x" + Keys.getAddress(Sign.signedPrefixedMessageToKey(message.toByteArray(), signature)) }.getOrDefault("")

    /** The app sends the Solana signature as base64; base58 and hex are taken too. */
    private fun decodeSignature(text: String): ByteArray? {
        val t = text.trim()
        return listOf(
            { java.util.Base64.getDecoder().decode(t) },
            { Base58.decode(t) },
            { Numeric.hexStringToByteArray(t) }
        ).firstNotNullOfOrNull { f -> runCatching(f).getOrNull()?.takeIf { it.size == 64 } }
    }

    // ---- profiles ----

    private fun profile(me: User): JSONObject {
        val newFans = me.followers.values.count { it > me.fansSeenAt }
        return obj("user_code" to me.code, "share_url" to server.shareUrl("user", me.code), "evm_address" to me.evmAddress,
            "avatar" to me.avatar, "bio" to me.bio, "user_name" to me.username,
            "follower_count" to me.followers.size, "following_count" to me.following.size,
            "friend_count" to me.following.keys.count { me.followers.containsKey(it) }, "fans_new_count" to newFans,
            "post_count" to store.posts.values.count { !it.deleted && it.authorCode == me.code },
            "can_invite_me_to_group" to me.canInviteMeToGroup, "can_msg_me" to me.canMsgMe)
    }

    private fun update(c: Call): Any? {
        val me = c.me
        for ((key, value) in c.body) {
            val text = value?.toString()?.trim() ?: ""
            when (key) {
                "username" -> {
                    if (text.isEmpty() || text.length > 32) throw ApiError(Codes.BAD_REQUEST, "A name has 1 to 32 characters")
                    me.username = text
                }
                "bio" -> me.bio = text.take(200)
                "avatar" -> me.avatar = text
                "background_url", "background" -> me.background = text
                else -> throw ApiError(Codes.BAD_REQUEST, "Unknown profile field: $key")
            }
        }
        return null
    }

    private fun privacy(c: Call): Any? {
        when (c.int("type")) {
            1 -> c.me.canMsgMe = if (c.int("can_msg_me", 1) == 0) 0 else 1
            2 -> c.me.canInviteMeToGroup = if (c.int("can_invite_me_to_group", 1) == 0) 0 else 1
            else -> throw ApiError(Codes.BAD_REQUEST, "Unknown privacy setting type")
        }
        return null
    }

    /** users/info: someone's page as I see it; role and mute_time refer to group `gid` when sent. */
    private fun info(c: Call): JSONObject {
        val me = c.me
        val u = if (c.q("user_code").isEmpty()) me else userOrFail(c.q("user_code"))
        val member = store.group(c.q("gid"))?.members?.get(u.code)
        val common = u.followers.keys.filter { it != me.code && me.following.containsKey(it) }.mapNotNull(store::user)
        return obj("user_code" to u.code, "evm_address" to u.evmAddress, "sol_address" to u.solAddress,
            "avatar" to u.avatar, "background" to u.background, "bio" to u.bio, "remark_name" to (me.remarks[u.code] ?: ""),
            "share_url" to server.shareUrl("user", u.code), "username" to u.username, "can_msg_me" to u.canMsgMe,
            "common_follows" to common.size,
            "common_followers" to common.take(3).map { obj("user_code" to it.code, "avatar" to it.avatar, "username" to it.username) },
            "follower_count" to u.followers.size, "follow_count" to u.following.size,
            "follow_state" to if (u === me) 0 else followState(me, u),
            "mute_time" to ((member?.muteUntil ?: 0L) - c.now).coerceAtLeast(0) / 1000, "role" to (member?.role ?: 0))
    }

    // ---- relationships ----

    fun follow(me: User, target: User, on: Boolean, now: Long) {
        if (target.code == me.code) throw ApiError(Codes.BAD_REQUEST, "You cannot follow yourself")
        if (on) {
            if (store.blockedBetween(me.code, target.code)) throw ApiError(Codes.FORBIDDEN, "This user cannot be followed")
            me.following.putIfAbsent(target.code, now)
            target.followers.putIfAbsent(me.code, now)
        } else {
            me.following.remove(target.code)
            target.followers.remove(me.code)
        }
    }

    /** Blocking also ends follows both ways. */
    private fun block(c: Call): Any? {
        val me = c.me
        val target = userOrFail(c.require("blocked_user_code"))
        if (target.code == me.code) throw ApiError(Codes.BAD_REQUEST, "You cannot block yourself")
        if (c.int("status", 1) == 1) {
            me.blocked.add(target.code)
            follow(me, target, false, c.now)
            follow(target, me, false, c.now)
        } else me.blocked.remove(target.code)
        return null
    }

    /**
     * relationships/list `type`: 1 whom the user follows, 2 the user's fans, 3 the user's friends (mutual
     * follows), 4 my block list, 5 my friends to pick for a group (is_join/role for `gid`), 6 everyone I
     * follow (transfer address book). `view_user_code` picks whose lists 1-3 show (default: mine).
     */
    private fun relationships(c: Call): List<JSONObject> {
        val me = c.me
        val owner = store.user(c.q("view_user_code")) ?: me
        val group = store.group(c.q("gid"))
        val codes: Collection<String> = when (c.qInt("type")) {
            1 -> owner.following.keys.reversed()
            2 -> owner.followers.keys.reversed().also { if (owner === me) me.fansSeenAt = c.now }
            3, 5 -> owner.following.keys.filter { owner.followers.containsKey(it) }.reversed()
            4 -> me.blocked.reversed()
            6 -> me.following.keys.reversed()
            else -> throw ApiError(Codes.BAD_REQUEST, "Unknown relationship type")
        }
        return codes.mapNotNull(store::user).filter { matches(me, it, c.q("search")) }
            .page(c.qInt("page", 1), c.qInt("limit", 20)).map { userItem(me, it, group) }
    }

    private fun recommendUsers(me: User): List<JSONObject> =
        store.users.values.filter { it.code != me.code && !me.following.containsKey(it.code) && !store.blockedBetween(me.code, it.code) }
            .sortedWith(compareByDescending<User> { u -> u.followers.keys.count { me.following.containsKey(it) } }
                .thenByDescending { it.followers.size })
            .take(20)
            .map { obj("avatar" to it.avatar, "bio" to it.bio, "follower_count" to it.followers.size,
                "following_count" to it.following.size, "user_code" to it.code, "username" to it.username) }

    private fun userOrFail(code: String): User = store.user(code) ?: throw ApiError(Codes.NOT_FOUND, "No such user")

    companion object {
        const val SIGN_IN_WINDOW_MS = 10 * 60 * 1000L
    }
}
