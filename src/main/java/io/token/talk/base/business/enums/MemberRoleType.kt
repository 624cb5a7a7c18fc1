/*
 * Codes a group member's role; getType returns the role with a matching code, and null or unknown
 * values such as 5 default to MEMBER.
 */
package io.token.talk.base.business.enums

import java.io.Serializable

enum class MemberRoleType(var code: Int) : Serializable {

    OWNER(2),

    ADMIN(1),

    MEMBER(0);

    companion object {

        fun getType(integer: Int?): MemberRoleType {

            return entries.firstOrNull { integer != null && it.code == integer } ?: MEMBER

        }

        fun isAdmin(integer: Int?): Boolean {

            // Owners count as admins too, so both 1 and 2 return true, while null and any other
            // code return false.
            return when (integer) {

                OWNER.code -> true

                ADMIN.code -> true

                else -> false

            }

        }

    }

}
