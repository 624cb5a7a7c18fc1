package io.token.talk.base.module.livebus

import io.token.talk.base.business.network.entity.moment.MomentInfo

/**
 * @Desc: 动态刷新状态传递实体类
 * 当删除动态时，同步被此动态删除动态的实体类
 */
open class MomentRefreshEvent(
    var moment: MomentInfo?,
    var isRefresh: Boolean = false,
    var isDelete: Boolean = false,
)
