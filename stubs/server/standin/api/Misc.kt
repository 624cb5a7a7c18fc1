// Stand-in for the app's API server (written for this project, not the real service): favorites,
// DApps, emojis, translate, url/validate, reports, versions, common/config and chat backgrounds.
package standin.api

import com.alibaba.fastjson.JSONObject
import org.web3j.crypto.Keys
import java.net.URI

/** What a link shows in a card, taken from the URL alone (nothing is fetched): host as title, path as description. */
fun linkInfo(url: String): JSONObject? {
    val uri = runCatching { URI(url.trim()) }.getOrNull() ?: return null
    if (uri.scheme?.lowercase() !in setOf("http", "https") || uri.host.isNullOrEmpty()) return null
    val path = (uri.rawPath ?: "").trim('/')
    return obj("url" to url.trim(), "title" to uri.host.removePrefix("www."), "description" to path,
        "favicon" to "${uri.scheme}://${uri.authority}/favicon.ico")
}

class Misc(private val server: ApiServer) {
    private val store = server.store

    fun register(r: MutableMap<String, Route>) {
        r["favorites/add"] = ::favorite
        r["favorites/list"] = { c -> c.me.favorites.reversed().page(c.qInt("page", 1), c.qInt("limit", 20)).map { favoriteJson(it) } }
        r["dapp/recommend"] = { c ->
            store.dapps.sortedByDescending { d -> store.users.values.count { u -> u.favorites.any { it.type == 2 && it.favoriteId == d.url } } }
                .take(20).map(::dappJson)
        }
        r["dapp/search"] = { c ->
            val k = c.q("keyword").trim()
            store.dapps.filter { d -> k.isEmpty() || d.title.contains(k, true) || d.url.contains(k, true) || d.labels.any { it.contains(k, true) } }
                .page(c.qInt("page", 1), c.qInt("limit", 20)).map(::dappJson)
        }
        r["dapp/favorites"] = { c ->
            c.me.favorites.filter { it.type == 2 }.reversed().page(c.qInt("page", 1), c.qInt("limit", 20)).map { dappJson(dapp(it.favoriteId)) }
        }
        r["dapp/is_favorite"] = { c -> c.me.favorites.any { it.type == 2 && it.favoriteId == c.str("content").trim() } }
        r["emojis/list"] = { c -> c.me.emojis.map(::emojiJson) }
        r["emojis/add"] = { c ->
            val url = c.require("emojis_url")
            if (c.me.emojis.size >= 300) throw ApiError(Codes.BAD_REQUEST, "At most 300 stickers")
            val e = Emoji(store.nextId().toInt(), url, c.int("width"), c.int("height"))
            c.me.emojis.add(0, e)
            emojiJson(e)
        }
        r["emojis/delete"] = { c -> val ids = ids(c); c.me.emojis.removeIf { it.id in ids }; null }
        r["emojis/sort"] = { c ->
            val order = ids(c)
            val (listed, rest) = c.me.emojis.partition { it.id in order }
            c.me.emojis.clear()
            c.me.emojis.addAll(listed.sortedBy { order.indexOf(it.id) } + rest)
            null
        }
        r["translate/text"] = { c ->
            // No translation service can be had: the text comes back as it is, marked with the language asked for.
            val lang = c.str("target_language").ifEmpty { "en" }
            obj("translated_text" to "[$lang] ${c.str("text")}")
        }
        r["url/validate"] = { c -> linkInfo(c.str("url")) ?: throw ApiError(Codes.BAD_REQUEST, "Not a web link") }
        r["reports/create"] = { c ->
            if (c.str("target_id").isEmpty()) throw ApiError(Codes.BAD_REQUEST, "target_id is required")
            store.reports.add(Report(c.me.code, c.int("type"), c.str("target_id"), c.str("content"), c.strings("image_url"), c.str("description"), c.now))
            null
        }
        r["versions"] = { c ->
            val list = versions(c.q("device_os"))
            obj("versions" to list.mapIndexed { i, v ->
                obj("version_content" to v.content, "version_name" to v.name, "is_latest" to (i == 0),
                    "update_at" to (v.time / 1000).toString(), "time" to fmtTime(v.time))
            })
        }
        r["versions/latest"] = { c ->
            versions(c.q("device_os")).firstOrNull()?.let { v ->
                val mine = c.header("appVersionCode").toIntOrNull() ?: 0
                obj("version_name" to v.name, "version_code" to v.code, "min_version_code" to v.minCode, "version_content" to v.content,
                    "en_version_content" to v.enContent, "apk_download_link" to v.apkLink, "is_latest" to (mine >= v.code))
            }
        }
        r["common/config"] = { _ -> obj("customer" to store.supportCode, "website" to server.root(), "x" to server.root()) }
        r["groups/chat_background"] = { _ -> ArrayList((1..8).map { server.secureRoot() + "static/bg/$it.png" }) }
    }

    private fun ids(c: Call): List<Int> = c.body.getJSONArray("ids")?.mapNotNull { it?.toString()?.toIntOrNull() } ?: emptyList()

    private fun versions(os: String) = store.versions.filter { it.os.equals(os.ifEmpty { "android" }, true) }.sortedByDescending { it.code }

    // ---- favorites: type 1 a moment (favorite_id = post id), 2 a DApp (favorite_id = its URL), 3-7 chat messages (msg) ----

    private fun favorite(c: Call): Any? {
        val me = c.me
        val type = c.int("type")
        val id = c.str("favorite_id").trim()
        if (c.int("status", 1) == 0) {
            if (!me.favorites.removeIf { it.favoriteId == id && (type == 0 || it.type == type) }) throw ApiError(Codes.NOT_FOUND, "Not in your favorites")
            return null
        }
        val favorite = when (type) {
            1 -> Favorite(store.post(id)?.id ?: throw ApiError(Codes.NOT_FOUND, "No such post"), 1, c.now, emptyList())
            2 -> Favorite(linkInfo(id)?.let { id } ?: throw ApiError(Codes.BAD_REQUEST, "Not a web link"), 2, c.now, emptyList())
            in 3..7 -> {
                val msg = c.objects("msg")
                if (msg.isEmpty()) throw ApiError(Codes.BAD_REQUEST, "Nothing to keep")
                Favorite(id.ifEmpty { store.nextId().toString() }, type, c.now, msg)
            }
            else -> throw ApiError(Codes.BAD_REQUEST, "Unknown favorite type")
        }
        me.favorites.removeIf { it.type == favorite.type && it.favoriteId == favorite.favoriteId }
        me.favorites.add(favorite)
        return null
    }

    private fun favoriteJson(f: Favorite): JSONObject {
        val json = obj("favorite_id" to f.favoriteId, "type" to f.type, "created_at" to f.createdAt / 1000, "msg" to f.msg)
        when (f.type) {
            1 -> {
                val p = store.posts[f.favoriteId]
                val author = store.user(p?.authorCode)
                json.putAll(mapOf("content" to (p?.takeIf { !it.deleted }?.content ?: ""), "small_title" to (author?.username ?: ""),
                    "image" to (p?.media?.firstOrNull()?.getString("url") ?: ""), "avatar" to (author?.avatar ?: "")))
            }
            2 -> {
                val d = dapp(f.favoriteId)
                json.putAll(mapOf("content" to d.url, "small_title" to d.title, "image" to d.logo, "avatar" to d.logo))
            }
            else -> {
                val first = f.msg.first()
                val sender = store.user(first.getString("user_code"))
                json.putAll(mapOf("content" to (first.getString("content") ?: ""),
                    "small_title" to (first.getString("name") ?: sender?.username ?: ""),
                    "image" to if (f.type == 3) (first.getString("content") ?: "") else "", "avatar" to (sender?.avatar ?: "")))
            }
        }
        return json
    }

    /** The catalog entry for a URL, or one made from the link itself. */
    private fun dapp(url: String): DApp = store.dapps.firstOrNull { it.url == url }
        ?: linkInfo(url).let { DApp(it?.getString("title") ?: url, url, it?.getString("favicon") ?: "", it?.getString("description") ?: "", emptyList()) }

    private fun dappJson(d: DApp) = obj("label" to d.labels, "logo" to d.logo, "remark" to d.remark, "title" to d.title, "url" to d.url)

    private fun emojiJson(e: Emoji) = obj("id" to e.id, "emojis_url" to e.url, "width" to e.width, "height" to e.height)

    companion object {
        /** Starting data: the support account common/config names, the app's own release, a few DApps on placeholder hosts. */
        fun seed(server: ApiServer, root: String) = synchronized(server.store) {
            val store = server.store
            if (store.supportCode.isEmpty()) {
                val address = Keys.toChecksumAddress("0x" + Keys.getAddress(Keys.createEcKeyPair().publicKey))
                val u = User(store.nextId().toString(), address, System.currentTimeMillis())
                u.username = "TokenTalk Support"
                u.bio = "Questions about the app? Write here."
                store.users[u.code] = u
                store.supportCode = u.code
            }
            if (store.versions.isEmpty()) {
                store.versions.add(Version("android", "1.0.17", 10008, 10000, listOf("当前版本"), listOf("Current release"), "", System.currentTimeMillis()))
            }
            if (store.dapps.isEmpty()) {
                listOf(Triple("Swap", "https://swap.example/", "DeFi"), Triple("Lend", "https://lend.example/", "DeFi"),
                    Triple("NFT Market", "https://nft.example/", "NFT"), Triple("Bridge", "https://bridge.example/", "Bridge"))
                    .forEach { (title, url, label) ->
                        store.dapps.add(DApp(title, url, root + "static/icon/${title.lowercase().replace(' ', '-')}.png", "$title on a placeholder host", listOf(label)))
                    }
            }
        }
    }
}
