package com.app.common.dialog

/**
 * des:没具体样式的底部弹窗Item数据
 */
data class SheetItem(var name: String, var color: SheetItemColor?, var onClick: () -> Unit = {})
