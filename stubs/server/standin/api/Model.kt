// Stand-in for the app's API server (written for this project, not the real service): the in-memory
// state behind it — users and sessions, relationships, groups, moments, favorites, emojis, versions.
package standin.api

import com.alibaba.fastjson.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.atomic.AtomicLong

class User(val code: String, val evmAddress: String, val createdAt: Long) {
    var solAddress = ""
    var username = ""
    var avatar = ""
    var bio = ""
    var background = ""
    var canMsgMe = 1                 // privacy type 1: 1 = everyone, 0 = only people I follow
    var canInviteMeToGroup = 1       // privacy type 2: 1 = everyone, 0 = only people I follow
    val following = LinkedHashMap<String, Long>()   // user code -> time I followed them
    val followers = LinkedHashMap<String, Long>()   // user code -> time they followed me
    var fansSeenAt = 0L              // fans_new_count counts followers newer than this
    val blocked = LinkedHashSet<String>()
    val remarks = HashMap<String, String>()
    val favorites = ArrayList<Favorite>()
    val emojis = ArrayList<Emoji>()
    val hiddenPosts = HashSet<String>()             // posts/dislike: not interested
}

class Session(val token: String, val userCode: String, val expiresAt: Long)

/** A message handed out by users/sign_message, waiting to be signed. */
class PendingSignIn(val message: String, val address: String, val issuedAt: Long)

class Member(val code: String, var role: Int, val joinedAt: Long) {
    var muteUntil = 0L
}

class GroupAsset(val chainId: Long, val contract: String, val amount: String, val symbol: String)

class Group(val id: String, val creatorCode: String, val createdAt: Long) {
    var ownerCode = creatorCode
    var name = ""
    var description = ""
    var avatar = ""
    var type = 1
    var joinApproval = 0             // 0 = anyone joins, 1 = admins approve, 2 = holders of `asset` join
    var asset: GroupAsset? = null
    var entryReminder = false
    var chatSpeed = 0                // seconds between two messages of one member, 0 = no limit
    var muteAll = false
    var announcement = ""
    var announcementTime = 0L
    var announcementUser = ""
    val members = LinkedHashMap<String, Member>()
}

/** One row of messages/group_notifications; `type` 1 = my application, 2 = an application to audit, 3 = invited. */
class GroupNotice(val id: Int, val toUser: String, val type: Int, val gid: String, val actorCode: String, val time: Long) {
    var status = 0                   // 0 = waiting, 1 = approved, 2 = rejected
    var applicationId = 0            // ties the applicant's row to the admins' rows
}

class Comment(val id: Int, val postId: String, val userCode: String, val parentId: Int, val replyToCode: String,
              val content: String, val time: Long)

class Post(val id: String, val authorCode: String, val createdAt: Long) {
    var content = ""
    var linkUrl = ""
    var media: List<JSONObject> = emptyList()
    var mentions: List<JSONObject> = emptyList()
    var tags: List<JSONObject> = emptyList()
    var isTop = 0
    var deleted = false
    val likes = LinkedHashMap<String, Long>()
    val forwards = LinkedHashMap<String, Long>()
    val comments = ArrayList<Comment>()
    fun tagNames(): List<String> = tags.mapNotNull { it.getString("content")?.trim()?.trimStart('#')?.takeIf(String::isNotEmpty) }
}

/** messages/post_notifications row: someone liked, commented, replied, forwarded or mentioned. */
class PostNotice(val id: Int, val toUser: String, val fromUser: String, val postId: String, val content: String, val time: Long) {
    var read = false
}

class Favorite(val favoriteId: String, val type: Int, val createdAt: Long, val msg: List<JSONObject>)

class Emoji(val id: Int, val url: String, val width: Int, val height: Int)

class DApp(val title: String, val url: String, val logo: String, val remark: String, val labels: List<String>)

class Version(val os: String, val name: String, val code: Int, val minCode: Int, val content: List<String>,
              val enContent: List<String>, val apkLink: String, val time: Long)

class Report(val reporter: String, val type: Int, val targetId: String, val content: String, val images: List<String>,
             val description: String, val time: Long)

/** All API state; every request runs while holding the monitor of this object. */
class Store {
    val ids = AtomicLong(100000)
    fun nextId(): Long = ids.incrementAndGet()

    val users = LinkedHashMap<String, User>()
    val sessions = HashMap<String, Session>()
    val imTokens = HashMap<String, String>()          // IM token -> user code
    val pendingSignIns = ArrayList<PendingSignIn>()
    val groups = LinkedHashMap<String, Group>()
    val groupNotices = ArrayList<GroupNotice>()
    val posts = LinkedHashMap<String, Post>()
    val postNotices = ArrayList<PostNotice>()
    val dapps = ArrayList<DApp>()
    val versions = ArrayList<Version>()
    val reports = ArrayList<Report>()
    val transferNotices = ArrayList<JSONObject>()
    var supportCode = ""                              // the service account common/config names

    fun user(code: String?): User? = if (code.isNullOrEmpty()) null else users[code]
    fun userByEvm(address: String): User? = users.values.firstOrNull { it.evmAddress.equals(address, true) }
    fun userBySol(address: String): User? = users.values.firstOrNull { it.solAddress.isNotEmpty() && it.solAddress == address }
    fun group(id: String?): Group? = if (id.isNullOrEmpty()) null else groups[id]
    fun post(id: String?): Post? = posts[id ?: ""]?.takeIf { !it.deleted }

    /** Either of the two has blocked the other. */
    fun blockedBetween(a: String, b: String): Boolean =
        user(a)?.blocked?.contains(b) == true || user(b)?.blocked?.contains(a) == true
}

private val timeFormat = ThreadLocal.withInitial { SimpleDateFormat("yyyy-MM-dd HH:mm") }
fun fmtTime(ms: Long): String = if (ms <= 0) "" else timeFormat.get().format(Date(ms))

fun obj(vararg pairs: Pair<String, Any?>): JSONObject = JSONObject(LinkedHashMap<String, Any?>().apply { putAll(pairs) })

/** 1-based page of a list; the app's lists start at page 1 with 20 rows. */
fun <T> List<T>.page(page: Int, limit: Int): List<T> {
    val size = if (limit <= 0) 20 else limit
    val from = (maxOf(page, 1) - 1).toLong() * size
    return if (from >= this.size) emptyList() else subList(from.toInt(), minOf(this.size, from.toInt() + size))
}
