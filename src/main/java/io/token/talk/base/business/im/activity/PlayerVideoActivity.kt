/*
 * Shows one chat video full screen, using the message id and video location that start puts into
 * the intent. initView sets up three things: a long-press action that saves the video to the
 * album, a recall listener that closes the screen when this message is recalled, and a countdown
 * whose callback builds the ExoPlayer. The player is prepared first and attached to playerView
 * only when playerListener reports STATE_READY, which also hides the progress view and starts
 * playback. STATE_ENDED seeks back to zero, so the clip loops, and onDestroy releases the player.
 */
package io.token.talk.base.business.im.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import com.app.common.dialog.AlertDialog
import com.app.common.utils.StringUtils
import com.app.common.utils.ToastUtil
import com.raldazo.im.JIM
import com.raldazo.im.interfaces.IMessageManager
import com.raldazo.im.model.Conversation
import com.raldazo.im.model.Message
import com.raldazo.im.model.MessageReaction
import com.raldazo.im.model.UserInfo
import io.token.talk.base.business.R
import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.databinding.ActivityPlayerVideoBinding
import io.token.talk.base.business.timer.TimerCountdownFinishLifecycle
import io.token.talk.base.business.utils.TTFileUtils
import java.io.File

class PlayerVideoActivity : BaseActivity<ActivityPlayerVideoBinding>() {

    private var player: ExoPlayer? = null
    /**
     * Read from the intent on first access and empty when the extra is missing. The recall
     * listener closes the screen only when a recalled message's id equals this value.
     */
    private val messageId by lazy {
        intent.getStringExtra("messageId") ?: ""
    }
    /**
     * Holds either an http URL or a local file path; the save action and initPlayer both read it
     * unchanged.
     */
    private val videoUrl by lazy {
        intent.getStringExtra("videoUrl") ?: ""
    }

    override fun initView() {
        setBackgroundColor(R.color.color_black)

        // Returning true consumes the long press. The confirm handler shows the progress dialog
        // around the save call, and the Boolean that saveVideoToAlbum returns picks the success or
        // error toast.
        binding.playerView.setOnLongClickListener {
            AlertDialog(mActivity)
                .setContent(mActivity.getString(R.string.ps_prompt_video_content))
                .setBtnConfirm {
                    showProgressDialog()
                    if (TTFileUtils.saveVideoToAlbum(mActivity, videoUrl)) {
                        ToastUtil.showMessage(mActivity.getString(R.string.save_picture_success))
                    } else {
                        ToastUtil.showMessage(mActivity.getString(R.string.save_picture_error))
                    }
                    dismissProgress()
                }
                .show()
            true
        }

        // Registered under tag. Only onMessageRecall does anything; every other callback is empty.
        JIM.getInstance().messageManager.addListener(tag, object : IMessageManager.IMessageListener {
            override fun onMessageRecall(message: Message?) {
                // For a null message the left side is null, which never equals the String id, so
                // nothing happens.
                if (message?.messageId == messageId) {
                    ToastUtil.showMessage(mActivity.getString(R.string.message_recall))
                    finish()
                }
            }

            override fun onMessageDelete(conversation: Conversation?, messageIds: List<Long>?) {}
            override fun onMessageReceive(message: Message?) {}
            override fun onMessageUpdate(message: Message?) {}
            override fun onMessageReactionAdd(conversation: Conversation?, reaction: MessageReaction?) {}
            override fun onMessageReactionRemove(conversation: Conversation?, reaction: MessageReaction?) {}
            override fun onMessageSetTop(message: Message?, userInfo: UserInfo?, isTop: Boolean) {}
            override fun onMessageClear(conversation: Conversation?, timestamp: Long, userId: String?) {}
        })
        // initPlayer runs only from this callback, with 2 * 60L passed as the count. Until it
        // fires, player is null, so the safe calls in onPause, play, restartPlayer and
        // releasePlayer do nothing.
        TimerCountdownFinishLifecycle(tag, mActivity, 2 * 60L) {
            initPlayer()
        }.start()
    }

    @OptIn(UnstableApi::class)
    private fun initPlayer() {
        // The controller does not appear when playback starts; it shows on touch and hides again
        // after 4000 ms.
        binding.playerView.controllerShowTimeoutMs = 4000
        binding.playerView.controllerAutoShow = false
        binding.playerView.useController = true
        player = ExoPlayer.Builder(this).build().apply {
            setMediaItem(
                MediaItem.fromUri(
                    if (StringUtils.isHttpUrl(videoUrl)) {
                        Uri.parse(videoUrl)
                    } else {
                        Uri.fromFile(File(videoUrl))
                    }
                )
            )
            prepare()
            // Both the ready handling (attach the view and play) and the end handling (loop)
            // depend on this listener.
            addListener(playerListener)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        releasePlayer()
    }

    private fun releasePlayer() {
        player?.apply {
            // Playback is stopped before release. Nulling the field afterwards turns later safe
            // calls into no-ops instead of calls on a released player.
            playWhenReady = false
            release()
        }
        player = null
    }

    override fun onPause() {
        super.onPause()
        player?.playWhenReady = false
    }

    private fun play() {
        player?.playWhenReady = true
    }

    /**
     * Called on STATE_ENDED. Seeking to 0 with playWhenReady kept true replays the clip
     * indefinitely.
     */
    private fun restartPlayer() {
        player?.seekTo(0)
        player?.playWhenReady = true
    }

    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)
            when (playbackState) {
                Player.STATE_READY -> {
                    binding.progress.visibility = View.GONE
                    // Because the player is attached only here, the view stays empty and the
                    // progress indicator stays visible until the media can play.
                    binding.playerView.player = player
                    play()
                }

                Player.STATE_ENDED -> {
                    restartPlayer()
                }
            }
        }
    }

    companion object {
        /**
         * 启动
         */
        fun start(context: Context, messageId: String, videoUrl: String) {
            val intent = Intent(context, PlayerVideoActivity::class.java)
            intent.putExtra("messageId", messageId)
            intent.putExtra("videoUrl", videoUrl)
            // FLAG_ACTIVITY_CLEAR_TOP 如果要启动的Activity已经在栈中，则将在其上面的Activity全部关闭，重新被调用的Activity位于栈顶
            // FLAG_ACTIVITY_NEW_TASK 在新的栈中启动Activity，即要启动的Activity不需要放在调用startActivity的Activity同一个栈中
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }
    }

    /**
     * Inflates the layout that provides the playerView and progress views used above.
     */
    override fun getViewBind(inflater: LayoutInflater): ActivityPlayerVideoBinding {
        return ActivityPlayerVideoBinding.inflate(inflater)
    }

}
