package io.token.talk.base.business.voice

import android.content.Context
import android.text.TextUtils
import com.raldazo.im.model.messages.VoiceMessage
import java.io.File

/**
 * Plays one voice message at a time: playing another stops the current one. currentKey is the
 * key (message id) of the clip being played, null when none is.
 */
object VoicePlayerManager {

    private var player: VoicePlayer? = null

    val currentKey: String?
        get() = player?.takeIf { it.status != VoicePlayer.Status.STOPPED }?.key

    /**
     * Plays the message's downloaded file when it exists, else its URL. The same key while paused
     * resumes.
     */
    fun play(
        context: Context,
        key: String,
        voiceMessage: VoiceMessage,
        onUpdateListener: VoicePlayer.OnUpdateListener?,
        onProgressUpdateListener: VoicePlayer.OnProgressUpdateListener?
    ) {
        val current = player
        if (current != null && current.key == key && current.status == VoicePlayer.Status.PAUSED) {
            current.resume()
            return
        }
        current?.stop()
        val localPath = voiceMessage.localPath
        val path = if (!TextUtils.isEmpty(localPath) && File(localPath).exists()) localPath else voiceMessage.url
        val newPlayer = VoicePlayer(key, onUpdateListener, onProgressUpdateListener)
        player = newPlayer
        if (TextUtils.isEmpty(path)) {
            newPlayer.stop()
            player = null
            return
        }
        newPlayer.play(context, path, voiceMessage.duration)
    }

    fun pause() {
        player?.pause()
    }

    /**
     * Stops and drops the player when it plays key.
     */
    fun dispose(key: String) {
        val current = player ?: return
        if (current.key == key) {
            current.stop()
            player = null
        }
    }
}
