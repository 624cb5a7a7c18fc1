// Stand-in for the app's API server (written for this project, not the real service): one loopback
// HTTP server answering the Retrofit services under /api/, the chain nodes it fronts (/solana, /evm/<id>),
// block-explorer pages and the few images it hands out (those also over HTTPS, on a second port, since the
// app's image loader asks for https). It is also the Directory the IM stand-in asks.
package standin.api

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.serializer.SerializerFeature
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import org.web3j.crypto.ECKeyPair
import org.web3j.crypto.Keys
import org.web3j.crypto.Sign
import org.web3j.utils.Numeric
import standin.Directory
import standin.LoopbackTls
import java.awt.Color
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.imageio.ImageIO

/** A failed call: `code` goes into the envelope the app parses (HttpResponse.code). */
class ApiError(val code: Int, message: String) : RuntimeException(message)

object Codes {
    const val OK = 0                 // HttpRequest takes 0 or 1 as success, OptimizedHttpRequest only 0
    const val BAD_REQUEST = 400
    const val FORBIDDEN = 403
    const val NOT_FOUND = 404
    const val JOINED_GROUP = 10004   // RequestFail.JOINED_GROUP: JoinGroupDialogFragment treats it as "already in"
    const val TOKEN_UNAUTHORIZED = 10005 // no token sent
    const val TOKEN_OVERDUE = 10020  // token expired: MainActivity signs in again by itself
    const val NEED_AGAIN_LOGIN = 10021 // token unknown: the wallet is marked as needing sign-in
}

/** One API request: query, JSON body and the caller (from the `authorization` header). */
class Call(val server: ApiServer, val exchange: HttpExchange, val query: Map<String, String>, val body: JSONObject) {
    val store get() = server.store
    val now: Long = System.currentTimeMillis()
    private var caller: User? = null
    val me: User get() = caller ?: server.authenticate(exchange.requestHeaders.getFirst("authorization")).also { caller = it }

    fun header(name: String): String = exchange.requestHeaders.getFirst(name) ?: ""
    fun q(name: String): String = query[name] ?: ""
    fun qInt(name: String, def: Int = 0): Int = query[name]?.toIntOrNull() ?: def
    fun qLong(name: String, def: Long = 0): Long = query[name]?.toLongOrNull() ?: def
    fun str(name: String): String = body.getString(name) ?: ""
    fun int(name: String, def: Int = 0): Int = runCatching { body.getInteger(name) }.getOrNull() ?: def
    fun bool(name: String): Boolean = runCatching { body.getBoolean(name) }.getOrNull() ?: false
    fun strings(name: String): List<String> = body.getJSONArray(name)?.mapNotNull { it?.toString() } ?: emptyList()
    fun objects(name: String): List<JSONObject> =
        body.getJSONArray(name)?.mapNotNull { (it as? JSONObject) ?: (it as? Map<*, *>)?.let { m -> JSONObject(m.mapKeys { k -> k.key.toString() }) } } ?: emptyList()
    fun require(name: String): String = str(name).ifEmpty { throw ApiError(Codes.BAD_REQUEST, "$name is required") }
}

typealias Route = (Call) -> Any?

class ApiServer : Directory {
    val store = Store()
    val ledger = Ledger()
    val solana = SolanaNode(ledger)
    private val routes = HashMap<String, Route>()
    private val random = SecureRandom()
    private var http: HttpServer? = null
    private var https: HttpsServer? = null
    private var pool: ExecutorService? = null

    /** How long a login token is good for; tests may shorten it to see 10020. */
    var tokenLifetimeMs = 7L * 24 * 3600 * 1000

    /** The IM stand-in, set by StandIns: where this server posts into chats as a user (transfers, group changes). */
    var im: standin.im.ImServer? = null

    init {
        Accounts(this).register(routes)
        Groups(this).register(routes)
        Moments(this).register(routes)
        Misc(this).register(routes)
        Assets(this).register(routes)
    }

    fun start(): ApiServer {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { ex -> serve(ex) }
        pool = Executors.newCachedThreadPool { r -> Thread(r, "standin-api").apply { isDaemon = true } }
        server.executor = pool
        server.start()
        http = server
        https = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            httpsConfigurator = HttpsConfigurator(LoopbackTls.context())
            createContext("/static/") { ex -> serve(ex) }
            executor = pool
            start()
        }
        val root = root()
        ledger.explorerRoot = root + "explorer/"
        solana.rpcUrl = root + "solana"
        Misc.seed(this, secureRoot())
        return this
    }

    fun stop() {
        http?.stop(0)
        https?.stop(0)
        pool?.shutdownNow()
        http = null
    }

    fun port(): Int = http?.address?.port ?: throw IllegalStateException("not started")
    /** http://127.0.0.1:PORT/ */
    fun root(): String = "http://${InetAddress.getLoopbackAddress().hostAddress}:${port()}/"
    /** The base the app's Retrofit services resolve against, like its own hosts: ends in "/api/". */
    fun apiBaseUrl(): String = root() + "api/"
    /** https://127.0.0.1:PORT/: the same images (static/...) over HTTPS, where the app's image loader fetches them. */
    fun secureRoot(): String = "https://${InetAddress.getLoopbackAddress().hostAddress}:${https!!.address.port}/"

    /** The link a QR code or share carries: a page here that opens the app's own `tokentalk://open/share` link. */
    fun shareUrl(type: String, id: String) = root() + "share?type=$type&id=$id"

    fun randomHex(bytes: Int): String = ByteArray(bytes).also(random::nextBytes).let { Numeric.toHexStringNoPrefix(it) }
    fun randomBytes(n: Int): ByteArray = ByteArray(n).also(random::nextBytes)

    fun authenticate(token: String?): User {
        if (token.isNullOrBlank()) throw ApiError(Codes.TOKEN_UNAUTHORIZED, "Not signed in")
        val session = store.sessions[token] ?: throw ApiError(Codes.NEED_AGAIN_LOGIN, "Sign in again")
        if (session.expiresAt < System.currentTimeMillis()) throw ApiError(Codes.TOKEN_OVERDUE, "Token expired")
        return store.user(session.userCode) ?: throw ApiError(Codes.NEED_AGAIN_LOGIN, "Sign in again")
    }

    /** How much of a token (in whole units) a user holds on a chain, for groups that admit token holders. */
    fun holding(user: User, chainId: Long, token: String): java.math.BigDecimal {
        val asset = ledger.asset(chainId, token) ?: return java.math.BigDecimal.ZERO
        return asset.units(Assets(this).balanceOf(user, asset))
    }

    // ---- Directory (asked by the IM stand-in) ----

    override fun userForImToken(imToken: String?): String? = synchronized(store) { store.imTokens[imToken ?: ""] }

    override fun groupMembers(groupId: String?): List<String> =
        synchronized(store) { store.group(groupId)?.members?.keys?.toList() ?: emptyList() }

    override fun userName(userCode: String?): String? = synchronized(store) { store.user(userCode)?.username }

    override fun userAvatar(userCode: String?): String? = synchronized(store) { store.user(userCode)?.avatar }

    // ---- for tests: act as another wallet, the way the app signs in ----

    /**
     * Signs in the wallet of [evmKey] (and, when given, the Solana key from the 32-byte ed25519 [solSeed])
     * through the same sign_message / login steps the app uses, and returns the login data
     * (`user_code`, `token`, `im_token`, ...). Call the HTTP API with `authorization: <token>` to act as it.
     */
    fun signIn(evmKey: ECKeyPair, solSeed: ByteArray? = null): JSONObject = synchronized(store) {
        val address = "0x" + Keys.getAddress(evmKey.publicKey)
        val accounts = Accounts(this)
        val message = accounts.issueMessage(address, System.currentTimeMillis())
        val sig = Sign.signPrefixedMessage(message.toByteArray(), evmKey)
        val body = obj("evm_address" to address,
            "evm_signature" to Numeric.toHexString(sig.r + sig.s + sig.v))
        if (solSeed != null) {
            val sol = Ed25519Keys.fromSeed(solSeed)
            body["solana_address"] = Base58.encode(sol.publicKey)
            body["solana_signature"] = java.util.Base64.getEncoder().encodeToString(sol.sign(message.toByteArray()))
        }
        accounts.login(body, System.currentTimeMillis())
    }

    // ---- HTTP ----

    private fun serve(ex: HttpExchange) {
        try {
            val path = ex.requestURI.rawPath
            when {
                path.startsWith("/api/") -> api(ex, path.removePrefix("/api/").trimEnd('/'))
                path == "/solana" || path == "/solana/" -> jsonRpc(ex) { synchronized(store) { solana.handle(it) } }
                path.startsWith("/evm/") -> {
                    val chainId = path.removePrefix("/evm/").trimEnd('/').toLongOrNull() ?: 0
                    jsonRpc(ex) { synchronized(store) { ledger.evmRpc(chainId, it) } }
                }
                path.startsWith("/static/") && path.endsWith(".png") -> send(ex, 200, "image/png", image(path))
                path.startsWith("/explorer/") -> synchronized(store) {
                    send(ex, 200, "text/html; charset=utf-8", ledger.explorerPage(path.removePrefix("/explorer/")).toByteArray())
                }
                path == "/share" -> {
                    val q = parseQuery(ex.requestURI.rawQuery)
                    val link = "$APP_SCHEME://open/share?type=${q["type"] ?: ""}&id=${q["id"] ?: ""}"
                    send(ex, 200, "text/html; charset=utf-8", "<html><body><a href=\"$link\">Open in TokenTalk</a></body></html>".toByteArray())
                }
                path == "/" -> send(ex, 200, "text/html; charset=utf-8",
                    "<html><body><h3>TokenTalk API stand-in</h3><p>API: ${apiBaseUrl()}</p></body></html>".toByteArray())
                else -> send(ex, 404, "text/plain", "not found".toByteArray())
            }
        } catch (e: Exception) {
            runCatching { send(ex, 500, "text/plain", (e.message ?: e.toString()).toByteArray()) }
        } finally {
            ex.close()
        }
    }

    private fun api(ex: HttpExchange, path: String) {
        val requestId = randomHex(16)
        val route = routes[path]
        val envelope = if (route == null) {
            envelope(Codes.NOT_FOUND, "No such endpoint: $path", null, requestId)
        } else {
            try {
                val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
                val body = if (text.isBlank()) JSONObject() else (JSON.parse(text) as? JSONObject ?: JSONObject())
                val call = Call(this, ex, parseQuery(ex.requestURI.rawQuery), body)
                val data = synchronized(store) { route(call) }
                // Calls with nothing to return answer {}: callers' success callbacks take a non-null value.
                envelope(Codes.OK, "success", data ?: JSONObject(), requestId)
            } catch (e: ApiError) {
                envelope(e.code, e.message ?: "", null, requestId)
            } catch (e: com.alibaba.fastjson.JSONException) {
                envelope(Codes.BAD_REQUEST, "Malformed JSON: ${e.message}", null, requestId)
            }
        }
        send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(envelope, SerializerFeature.WriteMapNullValue).toByteArray())
    }

    private fun envelope(code: Int, message: String, data: Any?, requestId: String) =
        obj("code" to code, "message" to message, "data" to data, "request_id" to requestId)

    private fun jsonRpc(ex: HttpExchange, handler: (JSONObject) -> JSONObject) {
        val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val request = runCatching { JSON.parseObject(text) }.getOrNull()
        val response = if (request == null) rpcError(null, -32700, "Parse error") else handler(request)
        send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(response, SerializerFeature.WriteMapNullValue).toByteArray())
    }

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
    }

    private fun parseQuery(raw: String?): Map<String, String> =
        raw?.split('&')?.filter { it.isNotEmpty() }?.associate {
            val i = it.indexOf('=')
            if (i < 0) URLDecoder.decode(it, "UTF-8") to ""
            else URLDecoder.decode(it.substring(0, i), "UTF-8") to URLDecoder.decode(it.substring(i + 1), "UTF-8")
        } ?: emptyMap()

    /**
     * Images this server hands out (chat backgrounds, chain and token icons): /static/<kind>/<name>.png,
     * a plain shape whose colour follows the name so different names look different.
     */
    private fun image(path: String): ByteArray {
        val name = path.removePrefix("/static/").removeSuffix(".png")
        val background = name.startsWith("bg/")
        val (w, h) = if (background) 360 to 640 else 96 to 96
        val hue = (name.hashCode() and 0xffff) / 65535f
        val img = BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB)
        val g = img.createGraphics()
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        g.color = Color.getHSBColor(hue, if (background) 0.25f else 0.6f, if (background) 0.95f else 0.85f)
        if (background) g.fillRect(0, 0, w, h) else g.fillOval(0, 0, w, h)
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }
}

/** The app's URI scheme (manifest meta-data SCHEMES). */
const val APP_SCHEME = "tokentalk"

fun rpcResult(id: Any?, result: Any?): JSONObject = obj("jsonrpc" to "2.0", "id" to id, "result" to result)
fun rpcError(id: Any?, code: Int, message: String): JSONObject =
    obj("jsonrpc" to "2.0", "id" to id, "error" to obj("code" to code, "message" to message))
