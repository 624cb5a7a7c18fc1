/*
 * play releases any old player, builds a fresh MediaPlayer, reports PREPARING and prepares
 * asynchronously. The prepared callback starts playback, reports PLAYING and posts progressTask,
 * which re-posts itself on the main looper every PROGRESS_INTERVAL while the status stays PLAYING.
 * pause and resume switch both the player and the task. Completion, errors and a failed setup all
 * go through stop, which releases the player and reports STOPPED. Every callback first checks that
 * its player is still mediaPlayer, so a replaced player can't change the current state.
 */
package io.token.talk.base.business.voice

import android.media.AudioAttributes
import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper

/**
 * Plays one voice clip (a local file or a URL) with MediaPlayer. Every state change is reported
 * with the clip's key; while playing, the position is reported about every 200 ms (current in
 * milliseconds, total the clip's duration as given).
 */
class VoicePlayer(
    val key: String,
    private val onUpdateListener: OnUpdateListener?,
    private val onProgressUpdateListener: OnProgressUpdateListener?
) {

    enum class Status {
        PREPARING,
        PLAYING,
        PAUSED,
        STOPPED
    }

    fun interface OnUpdateListener {
        fun onUpdated(key: String, state: Status)
    }

    fun interface OnProgressUpdateListener {
        fun onProgressUpdated(key: String, state: Status, current: Int, total: Int)
    }

    companion object {
        private const val PROGRESS_INTERVAL = 200L
    }

    var status: Status = Status.STOPPED
        private set

    private var mediaPlayer: MediaPlayer? = null
    private var total: Int = 0
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The task stops re-posting once the status leaves PLAYING or the player is gone, so pause and
     * stop only need to remove a pending post.
     */
    private val progressTask = object : Runnable {
        override fun run() {
            val player = mediaPlayer ?: return
            if (status == Status.PLAYING) {
                onProgressUpdateListener?.onProgressUpdated(key, status, player.currentPosition, total)
                handler.postDelayed(this, PROGRESS_INTERVAL)
            }
        }
    }

    /**
     * Starts playing path (a file path, content URI or URL); total is the clip's duration as the
     * message gives it.
     */
    fun play(context: Context, path: String, total: Int) {
        // A clip that is still playing is dropped here without a STOPPED report; the next report
        // listeners get is PREPARING.
        release()
        this.total = total
        val player = MediaPlayer()
        mediaPlayer = player
        player.setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build()
        )
        player.setOnPreparedListener {
            // A prepare that finishes for a player already replaced or released is ignored.
            if (mediaPlayer === it) {
                it.start()
                update(Status.PLAYING)
                handler.post(progressTask)
            }
        }
        player.setOnCompletionListener {
            if (mediaPlayer === it) stop()
        }
        player.setOnErrorListener { mp, _, _ ->
            if (mediaPlayer === mp) stop()
            // Returning true marks the error as handled, so MediaPlayer doesn't also call the
            // completion listener.
            true
        }
        update(Status.PREPARING)
        try {
            player.setDataSource(context.applicationContext, Uri.parse(path))
            player.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
            // A bad path or a failed setDataSource ends as STOPPED right after PREPARING.
            stop()
        }
    }

    fun pause() {
        val player = mediaPlayer ?: return
        if (status == Status.PLAYING) {
            player.pause()
            handler.removeCallbacks(progressTask)
            update(Status.PAUSED)
        }
    }

    fun resume() {
        val player = mediaPlayer ?: return
        if (status == Status.PAUSED) {
            player.start()
            update(Status.PLAYING)
            handler.post(progressTask)
        }
    }

    /**
     * Stops and releases the player; listeners hear STOPPED.
     */
    fun stop() {
        // STOPPED is reported only when a player existed, so calling stop twice notifies only
        // once.
        val wasActive = mediaPlayer != null
        release()
        if (wasActive) {
            update(Status.STOPPED)
        }
    }

    private fun release() {
        handler.removeCallbacks(progressTask)
        mediaPlayer?.let {
            // Clearing the listeners before release keeps the released player from calling back
            // into this object.
            it.setOnPreparedListener(null)
            it.setOnCompletionListener(null)
            it.setOnErrorListener(null)
            try {
                it.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        mediaPlayer = null
        status = Status.STOPPED
    }

    private fun update(newStatus: Status) {
        status = newStatus
        onUpdateListener?.onUpdated(key, newStatus)
    }
}
