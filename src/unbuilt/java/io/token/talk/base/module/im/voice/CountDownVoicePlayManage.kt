/*
 * Plays one voice clip at a time through VoicePlayManage and reports start, stop and a per-second
 * countdown to callbacks stored per playId. playTrigger acts as a toggle: the same playId stops
 * the clip, while another one stops the current clip and starts the new path. Playback begins only
 * when VoicePlayManage calls startPlay, which computes the total seconds, starts the player and
 * launches the countdown. mCurrentPlayId names the clip treated as playing and is cleared by every
 * stop.
 */
package io.token.talk.base.module.im.voice

import android.content.Context
import android.media.MediaPlayer
import android.os.CountDownTimer
import android.text.TextUtils

/**
 * @Desc: 语音播放管理类
 */
class CountDownVoicePlayManage {

    companion object {

        private const val tag = "CountDownVoicePlayManage"

        private var mInstance: CountDownVoicePlayManage? = null

        @Synchronized
        fun get(): CountDownVoicePlayManage {
            return getInstance()!!
        }

        private fun getInstance(): CountDownVoicePlayManage? {
            return mInstance ?: synchronized(CountDownVoicePlayManage::class.java) {
                mInstance ?: CountDownVoicePlayManage().also { mInstance = it }
            }
        }
    }

    private var mVoiceMedia: MediaPlayer? = null
    private var mCountDownTimer: CountDownTimer? = null
    private var mCurrentPlayId: String = ""
    /**
     * Registering the same playId again replaces its callbacks; this class never removes entries.
     */
    private var mOnStartHash = LinkedHashMap<String, (playId: String, totalTime: Long) -> Unit>()
    private var mOnStopHash = LinkedHashMap<String, (playId: String, totalTime: Long) -> Unit>()
    private var mOnCountDownHash = LinkedHashMap<String, (playId: String, totalTime: Long, remainTime: Long) -> Unit>()
    private var mTotalTime = 0L

    /**
     * 开启闹钟音播放
     */
    fun playTrigger(
        context: Context?,
        playId: String,
        path: String?,
        onStart: (playId: String, totalTime: Long) -> Unit,
        onStop: (playId: String, totalTime: Long) -> Unit,
        onCountDown: (playId: String, totalTime: Long, remainTime: Long) -> Unit,
    ) {

        //这里做非空校验，安全调用,把相关播放传进来
        if (path.isNullOrEmpty()) {
            // An empty path returns before any callback is stored.
            return
        }
        //把所有的完成回调放入会回调
        mOnStartHash[playId] = onStart
        mOnStopHash[playId] = onStop
        mOnCountDownHash[playId] = onCountDown

        //如果点击的是同一个，那么停止
        if (mCurrentPlayId == playId) {
            // A second trigger for the playing id stops it and fires its stop callback.
            stopAlarm(playId)
        } else {
            stopAlarm(mCurrentPlayId)
            mCurrentPlayId = playId
            mVoiceMedia = VoicePlayManage.getInstance().startAlarm(
                context,
                false,
                path,
                object : VoicePlayManage.VoicePlayListener {
                    override fun startPlay(mp: MediaPlayer) {
                        // Converts milliseconds to whole seconds, so 4500 ms gives 4, which is
                        // passed to the start and stop callbacks.
                        mTotalTime = mp.duration.toLong().div(1000)
                        startAlarm(playId, mp)
                    }

                    // On completion, whichever clip is current is stopped and its stop callback
                    // fires.
                    override fun completePlay(player: MediaPlayer?) {
                        //播放完成执行的回调函数
                        stopAlarm(mCurrentPlayId)
                    }

                }
            )
        }

    }

    /**
     * 停止语音播放
     */
    fun stopPlay() {
        stopAlarm(mCurrentPlayId)
    }

    /**
     * 停止闹钟响动，停掉播放，播放时间倒计时
     */
    private fun stopAlarm(playId: String) {
        //停止操作
        mCountDownTimer?.cancel()
        //停播闹钟音
        VoicePlayManage.getInstance().stopAlarm(mVoiceMedia)
        // Only the callback stored under playId runs, and the reset below makes the next trigger
        // for this id start playback again.
        mOnStopHash.forEach {
            if (playId == it.key) {
                it.value(playId, mTotalTime)
            }
        }
        //重置当前播放id
        mCurrentPlayId = ""

    }

    /**
     * 开始播放并启动倒计时
     */
    private fun startAlarm(playId: String, mediaPlayer: MediaPlayer) {
        //播放音频
        mediaPlayer.start()
        //开始播放
        mOnStartHash.forEach {
            if (playId == it.key) {
                it.value(playId, mTotalTime)
            }
        }
        //开启闹钟响动时间倒数
        mCountDownTimer = object : CountDownTimer(mediaPlayer.duration.toLong(), 1000) {
            override fun onTick(remainTime: Long) {
                //回调剩余秒数
                mOnCountDownHash.forEach {
                    if (playId == it.key) {
                        it.value(playId, mTotalTime, remainTime.div(1000))
                    }
                }
            }

            override fun onFinish() {
            }
        }
        //启动倒计时定时器
        mCountDownTimer?.start()
    }
}
