package io.token.talk.base.business.im.activity

import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.raldazo.im.model.MessageContent
import host.AppHost
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import org.web3j.crypto.Keys
import standin.im.ImServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

/**
 * Another user of the stand-in servers who sends media into a private chat as a client does: it
 * uploads the file to the IM stand-in's media server (the upload address its connack names, with
 * its IM token), then sends the message content carrying the URL the server gave. For the tests
 * of media messages.
 */
class MediaPeer private constructor(val code: String, private val imToken: String) {
    val name: String get() = AppHost.standIns.api.userName(code)!!

    /** Uploads [bytes] as file [name]; returns the URL the IM stand-in serves it back at. */
    fun upload(name: String, bytes: ByteArray): String {
        val c = URL(uploadUrl() + "?name=" + name).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("X-Token", imToken)
        c.outputStream.use { it.write(bytes) }
        return JSON.parseObject(c.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }).getString("url")
    }

    /** Sends [content] to [userCode] with the sender's id, name and avatar in its extra, as the app's clients do; returns its id. */
    fun send(userCode: String, content: MessageContent): String {
        val api = AppHost.standIns.api
        content.extra = JSONObject(mapOf("id" to code, "name" to api.userName(code), "avatar" to api.userAvatar(code))).toJSONString()
        return AppHost.standIns.im.send(code, ImServer.PRIVATE, userCode, content.contentType,
            String(content.encode(), Charsets.UTF_8), content.flags)!!
    }

    private fun uploadUrl(): String {
        val answers = ArrayBlockingQueue<String>(4)
        val socket = object : WebSocketClient(URI(AppHost.standIns.imUrl)) {
            override fun onOpen(handshake: ServerHandshake) = send(JSON.toJSONString(mapOf("op" to "connect", "token" to imToken)))
            override fun onMessage(text: String) { answers.offer(text) }
            override fun onClose(code: Int, reason: String?, remote: Boolean) {}
            override fun onError(e: Exception) {}
        }
        check(socket.connectBlocking(10, TimeUnit.SECONDS)) { "IM stand-in not reached" }
        try {
            return JSON.parseObject(answers.poll(10, TimeUnit.SECONDS)).getString("uploadUrl")
        } finally {
            socket.close()
        }
    }

    companion object {
        fun signUp(): MediaPeer {
            val login = AppHost.standIns.api.signIn(Keys.createEcKeyPair())
            return MediaPeer(login.getString("user_code"), login.getString("im_token"))
        }

        /** A PNG of [width] x [height] in one colour, made here. */
        fun png(width: Int, height: Int, rgb: Int): ByteArray {
            val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
            for (x in 0 until width) for (y in 0 until height) image.setRGB(x, y, rgb)
            return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        }

        /** The shown views with [id] under [root]: for a chat, one per message row's content. */
        fun shown(root: View, id: Int): List<View> {
            if (!root.isShown) return emptyList()
            val here = if (root.id == id) listOf(root) else emptyList()
            return if (root is ViewGroup) here + (0 until root.childCount).flatMap { shown(root.getChildAt(it), id) } else here
        }
    }
}
