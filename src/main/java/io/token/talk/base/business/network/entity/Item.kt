/*
 * Mutable model for one list row, holding display fields, a check state, an icon and optional
 * click and switch callbacks; ItemManager fills it through chained calls.
 */
package io.token.talk.base.business.network.entity

class Item {
    var id: Int = 0
    var title: Any = ""
    var content: Any = ""
    var contentStyle: Int = 0
    /**
     * Stays -1 unless set; ItemManager.unRead stores 0 for true and -1 for false.
     */
    var unRead: Int = -1
    var style = ItemStyle.TOP

    var check: Boolean = false
    var icon: Int = 0

    /**
     * 点击事件回调
     * 第一个参数:当前item的position
     * 第二个参数:当前点击的item item
     */
    var onItemClick: ((Int, Item) -> Unit)? = null

    /**
     * position Item的位置下标
     * check    按钮当前的状态
     * item     Item
     */
    var onSwitch: ((Int, Boolean, Item) -> Unit)? = null
}
