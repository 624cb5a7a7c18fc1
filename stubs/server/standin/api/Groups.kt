// Stand-in for the app's API server (written for this project, not the real service): groups —
// create, info, members, invite, remove, admins, mute, join (open, by approval, by token holding),
// applications and their audit, settings, leave, hot/recommended lists, batch join, session/batch. Changes
// reach the group's chat through the IM stand-in, as the service sends them (GrpNtf and group_notice).
package standin.api

import com.alibaba.fastjson.JSONObject
import java.math.BigDecimal

/**
 * Serves the group routes from the shared store. register binds each path to a handler that reads
 * the Call, checks the caller's role, changes Group and Member records and returns a JSON view, or
 * null for an empty reply. Roles are integers: owner 2, admin 1, member 0, and -1 for someone
 * outside the group, and permission checks compare these numbers. Joining follows joinApproval: 0
 * is open, 1 goes through apply, and 2 needs a token holding that is checked through
 * server.holding. apply files one type-1 notice for the applicant and one type-2 notice for each
 * admin, all sharing an applicationId, and audit later marks them all at once. Every handler runs
 * while ApiServer holds the store lock, and membership changes reach the chat only through post.
 */
class Groups(private val server: ApiServer) {
    private val store = server.store

    fun register(r: MutableMap<String, Route>) {
        r["groups/create"] = ::create
        r["groups/detail"] = { c -> detail(c.me, group(c.q("id")), c.now) }
        r["groups/simple_info"] = { c -> simple(c.me, group(c.q("id")), c.now) }
        r["groups/members"] = { c ->
            val g = group(c.q("id"))
            val list = ordered(g).mapNotNull(store::user).filter { matches(c.me, it, c.q("search")) }
            obj("list" to list.page(c.qInt("page", 1), c.qInt("limit", 20)).map { userItem(c.me, it, g) }, "total" to list.size)
        }
        r["groups/members/invite"] = { c ->
            val g = memberGroup(c.me, c.str("gid"))
            invite(c.me, g, c.strings("user_codes"), c.now).let { if (it.isNotEmpty() && g.entryReminder) notification(g, c.me, "Add", it) }
            null
        }
        r["groups/members/remove"] = ::remove
        r["groups/members/update"] = ::setRole
        r["groups/members/mute"] = ::mute
        r["groups/join"] = { c -> join(c.me, group(c.require("gid")), c.now); null }
        r["groups/batch_join"] = { c ->
            c.strings("gids").mapNotNull(store::group).filter { !it.members.containsKey(c.me.code) }
                .forEach { g -> runCatching { join(c.me, g, c.now) } }
            null
        }
        r["groups/apply"] = ::apply
        r["messages/audit_group_join"] = ::audit
        r["messages/group_notifications"] = { c ->
            val mine = store.groupNotices.filter { it.toUser == c.me.code }.reversed()
            obj("notifications" to mine.page(c.qInt("page", 1), c.qInt("limit", 20)).mapNotNull(::noticeJson), "total" to mine.size)
        }
        r["groups/settings/join_approval"] = ::joinApproval
        r["groups/settings/entry_reminder"] = { c -> adminGroup(c).entryReminder = c.int("status") == 1; null }
        r["groups/settings/chat_speed"] = { c ->
            val g = adminGroup(c)
            g.chatSpeed = c.int("seconds").coerceAtLeast(0)
            groupNotice(g, c.me, 4, g.chatSpeed)
            null
        }
        r["groups/settings/mute_all"] = { c ->
            val g = adminGroup(c)
            g.muteAll = c.int("status") == 1
            groupNotice(g, c.me, if (g.muteAll) 2 else 3)
            null
        }
        r["groups/update"] = ::update
        r["groups/leave"] = { c -> leave(c.me, memberGroup(c.me, c.require("id"))); null }
        r["groups/hot"] = { c ->
            store.groups.values.filter { c.q("keyword").isBlank() || it.name.contains(c.q("keyword").trim(), true) || it.id == c.q("keyword").trim() }
                .sortedByDescending { it.members.size }.page(c.qInt("page", 1), c.qInt("limit", 20))
                .map { listJson(c.me, it) }
        }
        r["groups/recommendation"] = { c ->
            store.groups.values.filter { !it.members.containsKey(c.me.code) }
                .sortedByDescending { score(c.me, it) }.take(20).map { g ->
                    val json = listJson(c.me, g)
                    json["avatar"] = avatars(g)
                    json
                }
        }
        r["session/batch"] = { c ->
            obj("users" to c.strings("user_codes").mapNotNull(store::user).map {
                    obj("username" to it.username, "remark_name" to (c.me.remarks[it.code] ?: ""), "user_code" to it.code, "avatar" to it.avatar)
                },
                "groups" to c.strings("gids").mapNotNull(store::group).map {
                    obj("gid" to it.id, "name" to it.name, "avatars" to avatars(it))
                })
        }
    }

    // ---- lookups and views ----

    private fun group(id: String): Group = store.group(id) ?: throw ApiError(Codes.NOT_FOUND, "No such group")

    private fun memberGroup(me: User, id: String): Group =
        group(id).also { if (!it.members.containsKey(me.code)) throw ApiError(Codes.FORBIDDEN, "You are not in this group") }

    private fun role(g: Group, code: String) = g.members[code]?.role ?: -1
    private fun isAdmin(g: Group, code: String) = role(g, code) >= ADMIN

    private fun adminGroup(c: Call): Group =
        group(c.require("gid")).also { if (!isAdmin(it, c.me.code)) throw ApiError(Codes.FORBIDDEN, "Only the group's owner and admins may do this") }

    /** Owner, then admins, then members, each by join time. */
    private fun ordered(g: Group): List<String> = g.members.values.sortedWith(compareByDescending<Member> { it.role }.thenBy { it.joinedAt }).map { it.code }

    private fun avatars(g: Group): List<String> =
        if (g.avatar.isNotEmpty()) listOf(g.avatar) else ordered(g).take(9).map { store.user(it)?.avatar ?: "" }

    private fun assetJson(a: GroupAsset?) = a?.let {
        obj("chain_id" to it.chainId, "contract_address" to it.contract, "required_amount" to it.amount, "symbol" to it.symbol, "token_id" to "")
    }

    private fun detail(me: User, g: Group, now: Long): JSONObject = obj(
        "id" to g.id, "asset" to assetJson(g.asset), "avatars" to avatars(g), "chat_speed" to g.chatSpeed,
        "create_time" to fmtTime(g.createdAt), "creator_user_id" to g.creatorCode, "entry_reminder" to g.entryReminder,
        "is_member" to g.members.containsKey(me.code), "join_approval" to g.joinApproval, "member_count" to g.members.size,
        "mute_all" to g.muteAll, "name" to g.name, "description" to g.description, "owner_user_id" to g.ownerCode,
        "status" to 0, "role" to (g.members[me.code]?.role ?: 0),
        "top_members" to ordered(g).take(5).mapNotNull(store::user).map {
            obj("user_code" to it.code, "avatar" to it.avatar, "username" to it.username, "type" to 0, "role" to role(g, it.code))
        },
        "type" to g.type, "share_url" to server.shareUrl("group", g.id), "announcement" to g.announcement,
        "announcement_time" to fmtTime(g.announcementTime), "announcement_user_id" to g.announcementUser)

    private fun simple(me: User, g: Group, now: Long): JSONObject = obj(
        "name" to g.name, "chat_speed" to g.chatSpeed, "member_count" to g.members.size, "mute_all" to if (g.muteAll) 1 else 0,
        "announcement" to g.announcement, "announcement_version" to g.announcementTime.toString(), "avatars" to avatars(g),
        "mute_time" to ((g.members[me.code]?.muteUntil ?: 0L) - now).coerceAtLeast(0) / 1000,
        "role" to (g.members[me.code]?.role ?: 0))

    private fun listJson(me: User, g: Group): JSONObject {
        val friends = g.members.keys.count { code -> store.user(code)?.let { isFriend(me, it) } ?: false }
        return obj("gid" to g.id, "avatar" to avatars(g), "create_time" to fmtTime(g.createdAt), "description" to g.description,
            "member_count" to g.members.size, "group_name" to g.name, "group_type" to g.type,
            "recommendation_reason" to if (friends > 0) "$friends friends are members" else "${g.members.size} members",
            "recommendation_score" to score(me, g))
    }

    private fun score(me: User, g: Group) = g.members.size + 10 * g.members.keys.count { me.following.containsKey(it) }

    private fun noticeJson(n: GroupNotice): JSONObject? {
        val g = store.groups[n.gid]
        val actor = store.user(n.actorCode)
        return obj("id" to n.id, "type" to n.type, "status" to n.status, "gid" to n.gid, "group_name" to (g?.name ?: ""),
            "group_avatars" to (g?.let(::avatars) ?: emptyList<String>()), "avatar" to (actor?.avatar ?: ""),
            "username" to (actor?.username ?: ""), "relation_by_user_code" to n.actorCode, "created_at" to fmtTime(n.time))
    }

    // ---- membership ----

    private fun create(c: Call): JSONObject {
        val me = c.me
        val g = Group(store.nextId().toString(), me.code, c.now)
        g.members[me.code] = Member(me.code, OWNER, c.now)
        g.type = c.int("type", 1)
        g.avatar = c.str("avatar")
        g.description = c.str("description")
        val added = invite(me, g, c.strings("invite_user_codes"), c.now)
        store.groups[g.id] = g
        g.name = c.str("name").trim().ifEmpty { ordered(g).take(3).mapNotNull { store.user(it)?.username }.joinToString(", ") }
        notification(g, me, "Create", added)
        return obj("gid" to g.id)
    }

    /** Adds the invitees their privacy lets [me] invite (everyone, or only people they follow); returns their codes. */
    private fun invite(me: User, g: Group, codes: List<String>, now: Long): List<String> {
        val wanted = codes.distinct().mapNotNull(store::user).filter { !g.members.containsKey(it.code) }
        val allowed = wanted.filter { !store.blockedBetween(me.code, it.code) && (it.canInviteMeToGroup == 1 || it.following.containsKey(me.code)) }
        if (wanted.isNotEmpty() && allowed.isEmpty()) throw ApiError(Codes.FORBIDDEN, "Their privacy settings do not allow your invitation")
        for (u in allowed) {
            g.members[u.code] = Member(u.code, MEMBER, now)
            store.groupNotices.add(GroupNotice(store.nextId().toInt(), u.code, 3, g.id, me.code, now))
        }
        return allowed.map { it.code }
    }

    fun join(me: User, g: Group, now: Long) {
        if (g.members.containsKey(me.code)) throw ApiError(Codes.JOINED_GROUP, "You are already in this group")
        when (g.joinApproval) {
            1 -> throw ApiError(Codes.FORBIDDEN, "This group admits members by approval; apply instead")
            2 -> {
                val a = g.asset ?: throw ApiError(Codes.FORBIDDEN, "This group's entry rule has no token")
                val held = server.holding(me, a.chainId, a.contract)
                val need = a.amount.toBigDecimalOrNull() ?: BigDecimal.ZERO
                if (held < need) throw ApiError(Codes.FORBIDDEN, "Joining needs ${need.toPlainString()} ${a.symbol}; you hold ${held.toPlainString()}")
            }
        }
        g.members[me.code] = Member(me.code, MEMBER, now)
        if (g.entryReminder) notification(g, me, "Add", listOf(me.code))
    }

    private fun apply(c: Call): Any? {
        val me = c.me
        val g = group(c.require("gid"))
        if (g.members.containsKey(me.code)) throw ApiError(Codes.JOINED_GROUP, "You are already in this group")
        if (g.joinApproval != 1) { join(me, g, c.now); return null }
        val pending = store.groupNotices.any { it.type == 1 && it.toUser == me.code && it.gid == g.id && it.status == 0 }
        if (pending) return null
        val applicationId = store.nextId().toInt()
        fun notice(to: String, type: Int) = GroupNotice(store.nextId().toInt(), to, type, g.id, me.code, c.now).also {
            it.applicationId = applicationId
            store.groupNotices.add(it)
        }
        notice(me.code, 1)
        g.members.values.filter { it.role >= ADMIN }.forEach { notice(it.code, 2) }
        return null
    }

    private fun audit(c: Call): Any? {
        val n = store.groupNotices.firstOrNull { it.id == c.int("message_id") && it.toUser == c.me.code && it.type == 2 }
            ?: throw ApiError(Codes.NOT_FOUND, "No such application")
        val g = group(n.gid)
        if (!isAdmin(g, c.me.code)) throw ApiError(Codes.FORBIDDEN, "Only the group's owner and admins may do this")
        if (n.status != 0) throw ApiError(Codes.BAD_REQUEST, "This application was already handled")
        val approved = c.bool("approved")
        store.groupNotices.filter { it.applicationId == n.applicationId }.forEach { it.status = if (approved) 1 else 2 }
        if (approved && g.members.putIfAbsent(n.actorCode, Member(n.actorCode, MEMBER, c.now)) == null && g.entryReminder)
            store.user(n.actorCode)?.let { notification(g, it, "Add", listOf(it.code)) }
        return null
    }

    private fun remove(c: Call): Any? {
        val g = group(c.require("gid"))
        val myRole = role(g, c.me.code)
        if (myRole < ADMIN) throw ApiError(Codes.FORBIDDEN, "Only the group's owner and admins may remove members")
        val removed = mutableListOf<String>()
        for (code in c.strings("user_codes")) {
            val m = g.members[code] ?: continue
            if (m.role >= myRole) throw ApiError(Codes.FORBIDDEN, "You cannot remove this member")
            g.members.remove(code)
            removed.add(code)
        }
        if (removed.isNotEmpty()) notification(g, c.me, "Kicked", removed, g.members.keys + removed)
        return null
    }

    private fun setRole(c: Call): Any? {
        val g = group(c.require("gid"))
        if (role(g, c.me.code) != OWNER) throw ApiError(Codes.FORBIDDEN, "Only the group's owner may set admins")
        val m = g.members[c.require("user_code")] ?: throw ApiError(Codes.NOT_FOUND, "Not a member of this group")
        if (m.role == OWNER) throw ApiError(Codes.FORBIDDEN, "The owner's role cannot change")
        m.role = when (c.str("role").lowercase()) {
            "admin", "1" -> ADMIN
            "member", "0" -> MEMBER
            else -> throw ApiError(Codes.BAD_REQUEST, "role is admin or member")
        }
        return null
    }

    private fun mute(c: Call): Any? {
        val g = group(c.require("gid"))
        val m = g.members[c.require("target_user_code")] ?: throw ApiError(Codes.NOT_FOUND, "Not a member of this group")
        if (role(g, c.me.code) < ADMIN || m.role >= role(g, c.me.code)) throw ApiError(Codes.FORBIDDEN, "You cannot mute this member")
        val seconds = c.int("duration").coerceAtLeast(0)
        m.muteUntil = if (seconds == 0) 0 else c.now + seconds * 1000L
        return null
    }

    private fun joinApproval(c: Call): Any? {
        val g = adminGroup(c)
        val type = c.int("approval_type")
        if (type !in 0..2) throw ApiError(Codes.BAD_REQUEST, "approval_type is 0, 1 or 2")
        if (type == 2) {
            val amount = c.str("amount").toBigDecimalOrNull()
            if (amount == null || amount.signum() <= 0 || c.int("chain_id") == 0)
                throw ApiError(Codes.BAD_REQUEST, "A token rule needs a chain and an amount above zero")
            g.asset = GroupAsset(c.body.getLongValue("chain_id"), c.str("contract_address"), amount.toPlainString(), c.str("symbol"))
        } else g.asset = null
        g.joinApproval = type
        return null
    }

    private fun update(c: Call): Any? {
        val g = adminGroup(c)
        val oldName = g.name
        for ((key, value) in c.body) {
            val text = value?.toString() ?: ""
            when (key) {
                "gid" -> {}
                "name" -> g.name = text.trim().ifEmpty { throw ApiError(Codes.BAD_REQUEST, "A group needs a name") }
                "description" -> g.description = text
                "avatar" -> g.avatar = text
                "announcement" -> { g.announcement = text; g.announcementTime = c.now; g.announcementUser = c.me.code }
                else -> throw ApiError(Codes.BAD_REQUEST, "Unknown group field: $key")
            }
        }
        if (g.name != oldName) notification(g, c.me, "Rename", emptyList())
        groupNotice(g, c.me, 1)
        return null
    }

    /** An owner who leaves hands the group to the longest-standing admin, else member; the last one out ends it. */
    private fun leave(me: User, g: Group) {
        val wasOwner = g.members.remove(me.code)?.role == OWNER
        if (g.members.isEmpty()) { store.groups.remove(g.id); return }
        notification(g, me, "Quit", emptyList())
        if (wasOwner) {
            val heir = g.members.values.sortedWith(compareByDescending<Member> { it.role }.thenBy { it.joinedAt }).first()
            heir.role = OWNER
            g.ownerCode = heir.code
        }
    }

    // ---- what the group's chat is told ----

    /**
     * Posts into the group's chat from [from] to [to] (its members, and whom a removal removed), as the
     * service does: off this thread, since the IM stand-in asks this server's store while holding its own lock.
     */
    private fun post(g: Group, from: User, type: String, content: JSONObject, flags: Int, to: Collection<String> = g.members.keys) {
        val recipients = to.toList()
        val text = content.toJSONString()
        kotlin.concurrent.thread { server.im?.sendToGroup(from.code, g.id, type, text, flags, recipients) }
    }

    /** The app's GroupNotificationMessage (jg:GrpNtf, kept and counted: flags 3) of [operation] on [targets]. */
    private fun notification(g: Group, from: User, operation: String, targets: List<String>, to: Collection<String> = g.members.keys) {
        val data = obj("operatorUserName" to from.username, "targetUserCodes" to targets,
            "targetUserNames" to targets.map { store.user(it)?.username ?: "" }, "targetGroupName" to g.name)
        post(g, from, "jg:GrpNtf", obj("operation" to operation, "operator_user_code" to from.code, "data" to data.toJSONString()), 3, to)
    }

    /** The app's GroupNoticeMessage (jg:group_notice, neither kept nor counted: flags 0): 1 name and notice, 2 and 3 mute-all on and off, 4 speed limit. */
    private fun groupNotice(g: Group, from: User, type: Int, interval: Int = 0) = post(g, from, "jg:group_notice", obj("gid" to g.id,
        "name" to g.name, "announcement" to g.announcement, "announcement_version" to g.announcementTime.toString(), "type" to type, "interval" to interval), 0)

    companion object {
        const val OWNER = 2
        const val ADMIN = 1
        const val MEMBER = 0
    }
}
