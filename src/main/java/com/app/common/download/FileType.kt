package com.app.common.download

/**
 * @desc desc：资源类型
 */
enum class FileType {

    /**
     * 图片
     */
    IMAGE,

    /**
     * Json
     */
    JSON,

    /**
     * Apk
     */
    APK,

    /**
     * 语音
     */
    VOICE,

    /**
     * 视频
     */
    VIDEO,

    /**
     * 分享类型
     */
    SHARED

}
