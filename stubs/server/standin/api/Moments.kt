// Stand-in for the app's API server (written for this project, not the real service): moments —
// posts (create, update, delete, top, forward), feeds (public, following, by user, by tag), detail,
// comments and replies, likes, "not interested", hot tags, post notifications and their count.
package standin.api

import com.alibaba.fastjson.JSONObject

class Moments(private val server: ApiServer) {
    private val store = server.store

    /** One row of a feed: a post, or a post forwarded by someone. */
    private class Entry(val post: Post, val forwarder: String?, val time: Long)

    fun register(r: MutableMap<String, Route>) {
        r["posts/create"] = { c ->
            val p = Post(store.nextId().toString(), c.me.code, c.now)
            edit(c, p)
            store.posts[p.id] = p
            null
        }
        r["posts/update"] = { c -> edit(c, ownPost(c)); null }
        r["posts/delete"] = { c -> ownPost(c).deleted = true; null }
        r["posts/top"] = { c -> ownPost(c).isTop = if (c.int("is_top") == 1) 1 else 0; null }
        r["posts/like"] = { c ->
            val p = visiblePost(c.me, c.require("post_id"))
            if (c.int("status", 1) == 1) {
                if (p.likes.putIfAbsent(c.me.code, c.now) == null) notify(p.authorCode, c.me, p, "liked your post", c.now)
            } else p.likes.remove(c.me.code)
            null
        }
        r["posts/dislike"] = { c -> c.me.hiddenPosts.add(visiblePost(c.me, c.require("post_id")).id); null }
        r["posts/forward"] = { c ->
            val p = visiblePost(c.me, c.require("post_id"))
            if (c.int("status", 1) == 1) {
                if (p.forwards.putIfAbsent(c.me.code, c.now) == null) notify(p.authorCode, c.me, p, "forwarded your post", c.now)
            } else p.forwards.remove(c.me.code)
            null
        }
        r["posts/detail"] = { c -> postJson(visiblePost(c.me, c.q("id")), c.me) }
        r["posts/public_feed"] = ::publicFeed
        r["posts/following"] = { c ->
            val me = c.me
            val people = me.following.keys + me.code
            feed(me, entries { it.authorCode in people }, people, c.qInt("page", 1), c.qInt("limit", 20))
        }
        r["users/posts"] = { c ->
            val owner = store.user(c.q("user_code")) ?: throw ApiError(Codes.NOT_FOUND, "No such user")
            if (store.blockedBetween(c.me.code, owner.code)) throw ApiError(Codes.FORBIDDEN, "Blocked")
            val rows = entries { it.authorCode == owner.code } + forwardsBy(setOf(owner.code))
            val sorted = rows.sortedWith(compareByDescending<Entry> { if (it.forwarder == null) it.post.isTop else 0 }.thenByDescending { it.time })
            obj("posts" to sorted.page(c.qInt("page", 1), c.qInt("limit", 20)).map { postJson(it.post, c.me, it.forwarder, it.time) })
        }
        r["posts/tags"] = { c ->
            val tag = c.q("tag").trim().trimStart('#')
            val rows = entries { p -> p.tagNames().any { it.equals(tag, true) } && !store.blockedBetween(c.me.code, p.authorCode) }
            obj("posts" to rows.sortedByDescending { it.time }.page(c.qInt("page", 1), c.qInt("limit", 20)).map { postJson(it.post, c.me) })
        }
        r["posts/tags/hot"] = { c ->
            val counts = store.posts.values.filter { !it.deleted }.flatMap { it.tagNames() }.groupingBy { it }.eachCount()
            obj("tags" to counts.entries.filter { it.key.contains(c.q("search").trim().trimStart('#'), true) }
                .sortedByDescending { it.value }.take(20).map { it.key })
        }
        r["posts/comments/create"] = ::comment
        r["posts/comments"] = ::comments
        r["posts/comments/delete"] = { c ->
            val id = c.int("comment_id")
            val p = store.posts.values.firstOrNull { p -> p.comments.any { it.id == id } } ?: throw ApiError(Codes.NOT_FOUND, "No such comment")
            val cm = p.comments.first { it.id == id }
            if (cm.userCode != c.me.code && p.authorCode != c.me.code) throw ApiError(Codes.FORBIDDEN, "Not your comment")
            p.comments.removeIf { it.id == id || it.parentId == id }
            null
        }
        r["messages/post_notifications/count"] = { c -> obj("count" to store.postNotices.count { it.toUser == c.me.code && !it.read }) }
        r["messages/post_notifications"] = { c ->
            val mine = store.postNotices.filter { it.toUser == c.me.code }.reversed()
            val page = mine.page(c.qInt("page", 1), c.qInt("limit", 20))
            val json = page.map(::noticeJson)
            page.forEach { it.read = true }
            obj("notifications" to json, "count" to mine.size)
        }
    }

    // ---- posts ----

    private fun edit(c: Call, p: Post) {
        val content = c.str("content")
        val media = c.objects("media_urls").map {
            obj("url" to it.getString("url"), "width" to (it.getInteger("with") ?: it.getInteger("width") ?: 0), "height" to (it.getIntValue("height")))
        }.filter { !it.getString("url").isNullOrEmpty() }
        val link = c.str("link_url").trim()
        if (content.isBlank() && media.isEmpty() && link.isEmpty()) throw ApiError(Codes.BAD_REQUEST, "A post needs text, images or a link")
        if (link.isNotEmpty() && linkInfo(link) == null) throw ApiError(Codes.BAD_REQUEST, "Not a web link: $link")
        val before = p.mentions.mapNotNull { it.getString("user_code") }.toSet()
        p.content = content
        p.media = media
        p.linkUrl = link
        p.mentions = c.objects("mention_users")
        p.tags = c.objects("tags")
        p.mentions.mapNotNull { it.getString("user_code") }.filter { it !in before }.toSet()
            .forEach { notify(it, c.me, p, "mentioned you", c.now) }
    }

    private fun ownPost(c: Call): Post =
        (store.post(c.require("post_id")) ?: throw ApiError(Codes.NOT_FOUND, "No such post"))
            .also { if (it.authorCode != c.me.code) throw ApiError(Codes.FORBIDDEN, "Not your post") }

    private fun visiblePost(me: User, id: String): Post {
        val p = store.post(id) ?: throw ApiError(Codes.NOT_FOUND, "This post was deleted")
        if (store.blockedBetween(me.code, p.authorCode)) throw ApiError(Codes.FORBIDDEN, "This post is not available")
        return p
    }

    private fun entries(filter: (Post) -> Boolean): List<Entry> =
        store.posts.values.filter { !it.deleted && filter(it) }.map { Entry(it, null, it.createdAt) }

    private fun forwardsBy(people: Set<String>): List<Entry> =
        store.posts.values.filter { !it.deleted }.flatMap { p -> p.forwards.filterKeys { it in people }.map { Entry(p, it.key, it.value) } }

    private fun feed(me: User, own: List<Entry>, people: Set<String>, page: Int, limit: Int): JSONObject {
        val rows = (own + forwardsBy(people)).filter { !store.blockedBetween(me.code, it.post.authorCode) && it.post.id !in me.hiddenPosts }
        return obj("posts" to rows.sortedByDescending { it.time }.page(page, limit).map { postJson(it.post, me, it.forwarder, it.time) })
    }

    /** posts/public_feed: everyone's posts, newest first; `exposed_ids` (already shown) are left out. */
    private fun publicFeed(c: Call): JSONObject {
        val me = c.me
        val exposed = c.strings("exposed_ids").toSet()
        val rows = entries { !store.blockedBetween(me.code, it.authorCode) && it.id !in me.hiddenPosts }.sortedByDescending { it.time }
        val shown = if (exposed.isEmpty()) rows.page(c.int("page", 1), c.int("limit", 20))
            else rows.filter { it.post.id !in exposed }.take(c.int("limit", 20).takeIf { it > 0 } ?: 20)
        return obj("posts" to shown.map { postJson(it.post, me) })
    }

    fun postJson(p: Post, me: User, forwarder: String? = null, forwardTime: Long = 0): JSONObject {
        val author = store.user(p.authorCode)
        val collectors = store.users.values.count { u -> u.favorites.any { it.type == 1 && it.favoriteId == p.id } }
        return obj("id" to p.id, "username" to (author?.username ?: ""), "user_code" to p.authorCode, "avatar" to (author?.avatar ?: ""),
            "collect_count" to collectors, "comment_count" to p.comments.size, "share_count" to p.forwards.size,
            "share_link" to server.shareUrl("post", p.id), "content" to p.content, "create_time" to fmtTime(p.createdAt),
            "is_collected" to me.favorites.any { it.type == 1 && it.favoriteId == p.id }, "is_liked" to p.likes.containsKey(me.code),
            "is_top" to p.isTop, "like_count" to p.likes.size,
            "like_users" to p.likes.keys.reversed().take(20).mapNotNull(store::user).map {
                obj("user_code" to it.code, "username" to it.username, "avatar" to it.avatar)
            },
            "link_info" to if (p.linkUrl.isEmpty()) null else linkInfo(p.linkUrl), "media_urls" to p.media,
            "mention_users" to p.mentions, "tags" to p.tags, "visibility_type" to 0,
            "is_followed" to me.following.containsKey(p.authorCode), "is_forwarded" to p.forwards.containsKey(me.code),
            "forward_post" to forwarder?.let { code ->
                val u = store.user(code)
                obj("user_code" to code, "username" to (u?.username ?: ""), "avatar" to (u?.avatar ?: ""),
                    "create_time" to fmtTime(forwardTime), "count" to p.forwards.size)
            })
    }

    // ---- comments ----

    private fun comment(c: Call): JSONObject {
        val p = visiblePost(c.me, c.require("post_id"))
        val content = c.str("content").trim().ifEmpty { throw ApiError(Codes.BAD_REQUEST, "A comment needs text") }
        val target = c.int("comment_id")
        val parent = if (target == 0) null else p.comments.firstOrNull { it.id == target } ?: throw ApiError(Codes.NOT_FOUND, "No such comment")
        // A reply to a reply joins the same top-level comment and names whom it answers. Times within a
        // post are distinct, since a comment's time is the cursor (last_time) for loading older replies.
        val time = maxOf(c.now, (p.comments.maxOfOrNull { it.time } ?: 0L) + 1)
        val cm = Comment(store.nextId().toInt(), p.id, c.me.code, parent?.let { if (it.parentId == 0) it.id else it.parentId } ?: 0,
            parent?.userCode ?: "", content, time)
        p.comments.add(cm)
        notify(p.authorCode, c.me, p, content, c.now)
        if (parent != null && parent.userCode != p.authorCode) notify(parent.userCode, c.me, p, content, c.now)
        return commentJson(p, cm)
    }

    /** parent_id 0: top-level comments, newest first, each with its two newest replies; else that comment's replies older than last_time. */
    private fun comments(c: Call): JSONObject {
        val p = visiblePost(c.me, c.q("id"))
        val parent = c.qInt("parent_id")
        val lastTime = c.qLong("last_time")
        val list = if (parent == 0) {
            p.comments.filter { it.parentId == 0 }.sortedByDescending { it.time }.page(c.qInt("page", 1), c.qInt("limit", 20))
        } else {
            p.comments.filter { it.parentId == parent && (lastTime <= 0 || it.time < lastTime) }.sortedByDescending { it.time }
                .take(c.qInt("limit", 20).takeIf { it > 0 } ?: 20)
        }
        return obj("comments" to list.map { commentJson(p, it, withReplies = parent == 0) })
    }

    private fun commentJson(p: Post, cm: Comment, withReplies: Boolean = false): JSONObject {
        val u = store.user(cm.userCode)
        val replies = p.comments.filter { it.parentId == cm.id && cm.parentId == 0 }
        return obj("id" to cm.id, "post_id" to p.id, "parent_id" to cm.parentId, "user_code" to cm.userCode,
            "avatar" to (u?.avatar ?: ""), "username" to (u?.username ?: ""),
            "reply_name" to (store.user(cm.replyToCode)?.username ?: ""), "time" to fmtTime(cm.time), "content" to cm.content,
            "last_time" to cm.time, "reply_count" to replies.size,
            "replies" to if (withReplies) replies.sortedByDescending { it.time }.take(2).map { commentJson(p, it) } else emptyList<Any>(),
            "state" to 0)
    }

    // ---- notifications ----

    private fun notify(to: String, from: User, p: Post, content: String, now: Long) {
        if (to == from.code || store.user(to) == null) return
        store.postNotices.add(PostNotice(store.nextId().toInt(), to, from.code, p.id, content, now))
    }

    private fun noticeJson(n: PostNotice): JSONObject {
        val from = store.user(n.fromUser)
        val p = store.posts[n.postId]
        return obj("id" to n.id, "avatar" to (from?.avatar ?: ""), "username" to (from?.username ?: ""), "content" to n.content,
            "created_at" to fmtTime(n.time), "is_read" to n.read, "post_content" to (p?.content ?: ""), "post_id" to n.postId,
            "post_image" to (p?.media?.firstOrNull()?.getString("url") ?: ""))
    }
}
