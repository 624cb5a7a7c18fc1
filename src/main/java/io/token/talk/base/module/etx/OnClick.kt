/*
 * Extension functions that attach click listeners to a View, optionally adding a click animation
 * and dropping repeated clicks that FastClickUtils flags for the view's id; each returns the same
 * View so calls can chain.
 */
package io.token.talk.base.module.etx

import android.view.View
import com.app.common.etx.setClickAnim
import com.app.common.utils.FastClickUtils

//防快速点击 有点击动画
fun View.onClickFilterWalletAnim(method: (View) -> Unit): View {
    setClickAnim()
    setOnClickListener { view ->
        if (!FastClickUtils.isFastClick(view.id)) {
            method(this)
        }
    }

    return this
}
//防快速点击 无点击动画
fun View.onClickFilterWallet(method: (View) -> Unit): View {
    setOnClickListener { view ->
        if (!FastClickUtils.isFastClick(view.id)) {
            method(this)
        }
    }

    return this
}

//不过滤快速点击
fun View.onClickFilterWalletNotFast(method: (View) -> Unit): View {
    setOnClickListener {
        method(this)
    }

    return this
}

fun onFilterWallet() :Boolean{
    // Returns false for every call.
    return false
}
