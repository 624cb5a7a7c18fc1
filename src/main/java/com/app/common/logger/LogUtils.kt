/*
 * Forwards tagged messages, JSON and throwables to the orhanobut Logger, but only while the shared
 * open flag is true. The methods that check the flag return without output while it is false.
 */
package com.app.common.logger

import com.orhanobut.logger.Logger

object LogUtils {

    /**
     * Shared switch checked by the forwarding methods below. It starts false, so nothing reaches
     * Logger until some caller sets it to true.
     */
    var open = false
    @JvmStatic
    fun loge(tag: String?, msg: String?) {
    }

    @JvmStatic
    fun log(tag: String?, o: Any?) {
        if (open) o.toString()
    }

    @JvmStatic
    fun d(tag: String?, msg: String) {
        if (open) Logger.t(tag).d(msg)
    }

    @JvmStatic
    fun json(json: String) {
        if (open) Logger.d(json)
    }

    @JvmStatic
    fun json(tag: String?, msg: String?) {
        if (open) Logger.t(tag).json(msg)
    }

    @JvmStatic
    fun d(o: Any?) {
        if (open) Logger.d(o)
    }

    @JvmStatic
    fun d(tag: String?, o: Any?) {
        if (open) Logger.t(tag).d(o)
    }

    @JvmStatic
    fun e(tag: String?) {
        // When open is true, a null argument to this and the other !! overloads throws
        // NullPointerException before anything is logged.
        if (open) Logger.e(tag!!)
    }

    @JvmStatic
    fun e(tag: String?, msg: String?) {
        if (open) Logger.t(tag).e(msg!!)
    }

    @JvmStatic
    fun e(tag: String?, e: Throwable?) {
        if (open) Logger.e(tag!!, e)
    }

    @JvmStatic
    fun e(e: Throwable?, msg: String?) {
        if (open) Logger.e(e, msg!!)
    }

    @JvmStatic
    fun i(tag: String?) {
        if (open) Logger.i(tag!!)//没有printer
    }

    @JvmStatic
    fun i(tag: String?, msg: String?) {
        if (open) Logger.t(tag).i(msg!!)
    }

    @JvmStatic
    fun w(tag: String?) {
        if (open) Logger.v(tag!!)
    }

    @JvmStatic
    fun w(tag: String?, msg: String?) {
        if (open) Logger.t(tag).w(msg!!)
    }
}
