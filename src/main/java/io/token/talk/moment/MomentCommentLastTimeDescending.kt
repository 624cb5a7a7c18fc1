/*
 * Orders comments newest first by comparing last_time in reverse; a null time, if any, sorts last.
 */
package io.token.talk.moment

import io.token.talk.base.business.network.entity.moment.MomentCommentInfo

import java.util.Comparator

class MomentCommentLastTimeDescending<T> : Comparator<MomentCommentInfo> {
    override fun compare(o1: MomentCommentInfo, o2: MomentCommentInfo): Int {
        return compareValues(o2.last_time, o1.last_time)
    }
}
