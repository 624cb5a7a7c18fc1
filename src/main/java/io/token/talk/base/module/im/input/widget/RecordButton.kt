/*
 * Turns a button into a hold-to-talk voice recorder. Pressing down opens a centered dialog with an
 * animated microphone and starts a MediaRecorder writing an AAC .m4a file into the voice cache
 * folder. It also starts a timer whose ticks turn the recorder's amplitude into a volume image.
 * Releasing at or below the button's top edge finishes the take, while releasing above it cancels
 * and deletes the file. finishRecord rejects takes under one second; otherwise it reads the file
 * length with a MediaPlayer and hands the path and seconds to the OnFinishedRecordListener.
 */
package io.token.talk.base.module.im.input.widget

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.app.common.download.FileCacheManager
import com.app.common.logger.LogUtils
import io.token.talk.base.business.timer.TimerCountdownInterval
import io.token.talk.base.module.R
import io.token.talk.base.module.databinding.DialogChatRecordBinding
import java.io.File

class RecordButton(var ctx: Context, at: AttributeSet) : AppCompatButton(ctx, at) {

    companion object {
        const val TAG = "RecordButton"
        /**
         * These limits are in milliseconds: a release within 60000 ms of startTime counts as a
         * finish, and a take under 1000 ms is rejected as too short.
         */
        private const val MAX_INTERVAL_TIME = 60000
        private const val MIN_INTERVAL_TIME = 1000
    }

    /**
     * The volume images run from quietest to loudest, and the tick handler picks an index from the
     * amplitude.
     */
    private var res = intArrayOf(
        R.drawable.im_voice_volume_1,
        R.drawable.im_voice_volume_2,
        R.drawable.im_voice_volume_3,
        R.drawable.im_voice_volume_4,
        R.drawable.im_voice_volume_5,
        R.drawable.im_voice_volume_6
    )
    private var recorder: MediaRecorder? = null
    private var filePath = ""
    private var startTime: Long = 0
    private var anim: AnimationDrawable? = null
    private var moveY = 0f
    private var finishedListener: OnFinishedRecordListener? = null
    private var recordDialog: Dialog? = null
    private var timer: TimerCountdownInterval? = null
    private var binding: DialogChatRecordBinding? = null
    fun setOnFinishedRecordListener(listener: OnFinishedRecordListener) {
        finishedListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        // A negative y means the finger is above the button's top edge, which cancels on release.
        // The dialog text and image are updated on every touch event, not only on moves.
        moveY = event.y
        if (moveY < 0) {
            binding?.tvStateAudio?.text = ctx.getString(R.string.voice_release_to_send)
            binding?.ivStateAudio?.setImageDrawable(
                ContextCompat.getDrawable(
                    ctx,
                    R.drawable.im_voice_volume_cancel
                )
            )
        } else {
            binding?.tvStateAudio?.text = ctx.getString(R.string.voice_cancel)
        }
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                text = ctx.getString(R.string.voice_press_send)
                initDialogAndStartRecord()
            }
            // ACTION_CANCEL is treated like a release, so an interrupted gesture also finishes or
            // cancels.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                text = ctx.getString(R.string.voice_press_to_input)
                // For example, a release at y = 12 after 5 s finishes the take, while a release at
                // y = -40 cancels it whatever the elapsed time.
                if (moveY >= 0 && System.currentTimeMillis() - startTime <= MAX_INTERVAL_TIME) {
                    LogUtils.log(TAG, "结束录音:")
                    finishRecord()
                } else if (moveY < 0) {
                    cancelRecord()
                }
            }
        }
        // Returning true consumes the gesture, so MOVE and UP events keep arriving after DOWN.
        return true
    }

    private fun initDialogAndStartRecord() {
        // startTime is set here and again once capture has actually started, so the length check
        // in finishRecord measures from the start of capture.
        startTime = System.currentTimeMillis()
        recordDialog = Dialog(context, R.style.like_toast_dialog_style)
        binding = DialogChatRecordBinding.inflate(LayoutInflater.from(ctx))
        binding!!.ivStateAudio.setImageDrawable(
            ContextCompat.getDrawable(
                ctx,
                R.drawable.anim_mic
            )
        )
        // This cast throws unless anim_mic inflates to an AnimationDrawable.
        anim = binding!!.ivStateAudio.drawable as AnimationDrawable
        anim!!.start()
        binding!!.ivStateAudio.visibility = VISIBLE
        binding!!.tvStateAudio.visibility = VISIBLE
        binding!!.tvStateAudio.text = ctx.getString(R.string.voice_cancel)
        binding?.root?.let { recordDialog?.setContentView(it, LinearLayout.LayoutParams(-2, -2)) }
        // Every dismissal, including the delayed one after a too-short take, stops the timer and
        // the recorder through this listener.
        recordDialog?.setOnDismissListener { stopRecording() }
        recordDialog?.window?.attributes?.gravity = Gravity.CENTER
        recordDialog?.show()
        timer = TimerCountdownInterval(
            0,
            150,
            onTimeTick = {
                if (recorder == null) {
                    // A null recorder means startRecording failed or recording was already
                    // stopped, so the ticks stop the timer themselves.
                    timer?.stop()
                    return@TimerCountdownInterval
                }
                val ratio = recorder!!.maxAmplitude / 600

                if (ratio == 0) {
                    return@TimerCountdownInterval
                }
                //录音中
                if (moveY >= 0) {
                    // For example, an amplitude of 9000 gives ratio 15 and num 4, which shows
                    // res[4]. An amplitude of 18000 gives ratio 30 and num 7, which is clamped to
                    // the last image.
                    val num = ratio / 5 + 1
                    LogUtils.log(TAG, "音量:$ratio  moveY:$moveY  num--> :$num")
                    if (num >= 6) {
                        binding?.ivStateAudio?.setImageResource(res[res.size - 1])
                    } else {
                        binding?.ivStateAudio?.setImageResource(res[num])
                    }
                }
            },
            onTimeFinish = {},
        )
        startRecording()
    }

    private fun startRecording() {
        // An existing recorder is reset and reused; otherwise a new one is created.
        if (recorder != null) {
            recorder!!.reset()
        } else {
            recorder = MediaRecorder()
        }
        recorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
        recorder!!.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        recorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        val fileDir = FileCacheManager.get().getVoiceFolder()
        // The millisecond timestamp in the name gives each take its own file.
        val outputFile = "voice_" + System.currentTimeMillis() + ".m4a"
        val file = File(fileDir, outputFile)
        filePath = file.absolutePath
        recorder!!.setOutputFile(file.absolutePath)
        try {
            file.createNewFile()
            recorder!!.prepare()
            recorder!!.setOnErrorListener { mr: MediaRecorder?, what: Int, extra: Int ->
                LogUtils.log(
                    TAG,
                    "MediaRecorder onError what:$what extra:$extra"
                )
            }
            recorder!!.start()
            startTime = System.currentTimeMillis()
        } catch (e: Exception) {
            // On any failure the recorder is released and set to null. The timer below still
            // starts, and it stops at its first tick when it sees the null recorder.
            e.printStackTrace()
            recorder?.release()
            recorder = null
        }
        // A running timer is stopped before start is called, so start never runs on a timer that
        // is already running.
        if (timer != null && timer!!.isRunning()) timer!!.stop()
        timer?.start()
    }

    private fun finishRecord() {
        if (timer != null && timer!!.isRunning()) timer!!.stop()
        // For example, a release 800 ms after capture began is under 1000 ms, so the file is
        // deleted and the warning shows for 1500 ms. The dialog then closes, and that dismissal is
        // what stops the recorder.
        if (System.currentTimeMillis() - startTime < MIN_INTERVAL_TIME) {
            LogUtils.log(TAG, "录音时间太短")
            binding?.ivStateAudio?.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.im_voice_volume_warning
                )
            )
            binding?.tvStateAudio?.text =
                ctx.getString(R.string.voice_short)
            anim?.stop()
            File(filePath).delete()
            binding?.ivStateAudio?.postDelayed({
                if (recordDialog?.isShowing == true) {
                    recordDialog?.dismiss()
                }
            }, 1500)
        } else {
            stopRecording()
            recordDialog?.dismiss()
            LogUtils.log(TAG, "录音完成的路径:$filePath")
            val mediaPlayer = MediaPlayer()
            try {
                mediaPlayer.setDataSource(filePath)
                mediaPlayer.prepare()
                // The length is read from the file, not from startTime. Dividing by 1000
                // truncates, so a 4.9 s take is reported as 4.
                val duration = mediaPlayer.duration
                LogUtils.log(TAG, "获取到的时长:" + duration / 1000)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            finishedListener?.onFinishedRecord(filePath, mediaPlayer.duration / 1000)
            mediaPlayer.release()
        }
    }

    private fun cancelRecord() {
        stopRecording()
        recordDialog?.dismiss()
        // Deletion runs after stopRecording, so the recorder is stopped before its output file is
        // removed.
        File(filePath).delete()
    }

    private fun stopRecording() {
        // stopRecording can run twice in a row, once by a direct call and again from the dismiss
        // listener. When the first call succeeded, the recorder is null and the timer is stopped,
        // so the second call does nothing.
        if (timer != null && timer!!.isRunning()) timer!!.stop()
        if (recorder != null) {
            try {
                // stop throws a RuntimeException when no valid audio was captured. The finally
                // block still closes the dialog in that case.
                recorder!!.stop()
                recorder!!.reset()
                recorder!!.release()
                recorder = null
            } catch (e: RuntimeException) {
                e.printStackTrace()
            } finally {
                if (recordDialog?.isShowing == true) {
                    recordDialog?.dismiss()
                }
            }
        }
    }

    interface OnFinishedRecordListener {
        /**
         * This receives the recorded file's absolute path and its length in whole seconds.
         */
        fun onFinishedRecord(filePath: String, duration: Int)
    }
}
