/*
 * Data holder for one recommended group with its member count, recommendation reason and score;
 * avatar starts null and text starts empty.
 */
package io.token.talk.base.business.network.entity

class RecommendGroup {

    var description: String = ""

    var avatar: List<String>? = null

    var gid: String = ""

    var group_name: String = ""

    var group_type:Int = 0

    var member_count = 0

    var recommendation_reason: String = ""

    var recommendation_score = 0

}
