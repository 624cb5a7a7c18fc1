package io.token.talk.base.module.im.message

import android.view.View

/**
 * Click callbacks from item views. data may be null, and extras defaults to null when there are no
 * further values.
 */
interface IViewProviderListener<T> {

    /**
     * View的点击事件
     * @param position  位置
     * @param click     事件
     * @param data      消息
     * @param extras    扩展数据，用于扩展上述参数未涉及的参数
     */
    fun onViewClick(position: Int, click: IViewClick, data: T?, extras: Map<String, Any>? = null)

    /**
     * View的长点击事件
     * @param view      View
     * @param position  位置
     * @param click     事件
     * @param data      消息
     */
    fun onViewLongClick(view: View?, position: Int, click: IViewClick, data: T?): Boolean
}
