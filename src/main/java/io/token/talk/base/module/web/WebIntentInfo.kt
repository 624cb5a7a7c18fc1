/*
 * Serializable settings for the in-app browser: the target URL, extra query parameters, the title
 * and display flags.
 */
package io.token.talk.base.module.web

import java.io.Serializable

class WebIntentInfo : Serializable {
    var routerUrl: String = ""
    //自定义参数
    var params: String = ""
    //WEB标题
    var title: String = ""
    //是否显示标题
    var showTitle: Boolean = true
    //是否显示更多
    var showMore: Boolean = true
    //是否开启过滤
    var isFiltering: Boolean = true
}
