/*
 * Connects the selector's video preview to media3. onCreateVideoPlayer makes a PlayerView with
 * controls, onPlayerAttachedToWindow gives it an ExoPlayer carrying the shared playerListener, and
 * onStarPlayer loads and plays the media. playerListener turns every player's state changes and
 * errors into calls on each registered OnPlayerListener, so one listener list serves all views.
 * onStarPlayer does nothing until attach has created a player.
 */
package io.token.talk.base.business.picture

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.VideoPlayerEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnPlayerListener
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Plays videos in the selector's preview with media3 ExoPlayer. Each PlayerView gets its own player
 * while it is attached to a window; the player is released when the view is detached or destroyed.
 */
class ExoPlayerEngine : VideoPlayerEngine<PlayerView> {

    /**
     * Copy-on-write lets a listener be added or removed while a state change is being dispatched
     * to the list.
     */
    private val listeners = CopyOnWriteArrayList<OnPlayerListener>()

    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            // Any other state, such as idle, produces no callback.
            when (playbackState) {
                Player.STATE_BUFFERING -> listeners.forEach { it.onPlayerLoading() }
                Player.STATE_READY -> listeners.forEach { it.onPlayerReady() }
                Player.STATE_ENDED -> listeners.forEach { it.onPlayerEnd() }
                else -> {}
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            listeners.forEach { it.onPlayerError() }
        }
    }

    override fun onCreateVideoPlayer(context: Context): View {
        val playerView = PlayerView(context)
        playerView.useController = true
        return playerView
    }

    override fun onStarPlayer(player: PlayerView, media: LocalMedia) {
        // With no player the view is not attached or has been released, so the call is skipped.
        val exoPlayer = player.player ?: return
        val path = media.availablePath
        val uri = if (PictureMimeType.isContent(path) || PictureMimeType.isHasHttp(path)) {
            Uri.parse(path)
        } else {
            Uri.fromFile(File(path))
        }
        exoPlayer.setMediaItem(MediaItem.fromUri(uri))
        exoPlayer.prepare()
        exoPlayer.play()
    }

    override fun onResume(player: PlayerView) {
        player.player?.play()
    }

    override fun onPause(player: PlayerView) {
        player.player?.pause()
    }

    override fun isPlaying(player: PlayerView): Boolean {
        return player.player?.isPlaying == true
    }

    override fun addPlayListener(playerListener: OnPlayerListener?) {
        // A listener that is already registered is not added again, so it gets one callback per
        // event.
        if (playerListener != null && !listeners.contains(playerListener)) {
            listeners.add(playerListener)
        }
    }

    override fun removePlayListener(playerListener: OnPlayerListener?) {
        // Passing null removes every listener.
        if (playerListener != null) {
            listeners.remove(playerListener)
        } else {
            listeners.clear()
        }
    }

    override fun onPlayerAttachedToWindow(player: PlayerView) {
        // A view that still holds a player keeps it, instead of getting a second one.
        if (player.player == null) {
            val exoPlayer = ExoPlayer.Builder(player.context).build()
            exoPlayer.addListener(playerListener)
            player.player = exoPlayer
        }
    }

    override fun onPlayerDetachedFromWindow(player: PlayerView) {
        release(player)
    }

    override fun destroy(player: PlayerView) {
        release(player)
    }

    private fun release(player: PlayerView) {
        val exoPlayer = player.player ?: return
        // Removing the listener before release stops the player from notifying. Setting
        // player.player to null lets the next attach build a new player and turns a repeated
        // release into a no-op.
        exoPlayer.removeListener(playerListener)
        exoPlayer.release()
        player.player = null
    }
}
