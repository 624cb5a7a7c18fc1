/*
 * Lists follow relations with another user by integer code; getFollowStatus returns the entry
 * whose code matches, and null or unknown codes such as 9 give UN_FOLLOWED.
 */
package io.token.talk.base.business.enums

enum class FollowStatusEnum(var code: Int, description: String) {
    UN_FOLLOWED(0, "互相没有关注"),
    I_FOLLOWED(1, "我关注了对方"),
    FOLLOWED_ME(2, "对方关注了我"),
    MUTUAL_FOLLOW(3, "互相关注"),
    BLOCKED(4, "屏蔽");

    companion object {
        fun getFollowStatus(code: Int?): FollowStatusEnum {
            return entries.firstOrNull { code != null && it.code == code } ?: UN_FOLLOWED
        }
    }

}
