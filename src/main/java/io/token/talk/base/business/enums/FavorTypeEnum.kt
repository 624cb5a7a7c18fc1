/*
 * Maps favorite-item categories to integer type codes; getType turns a code back into its entry,
 * and null or unknown codes such as 0 or 8 fall back to IM_TEXT.
 */
package io.token.talk.base.business.enums

import java.io.Serializable

enum class FavorTypeEnum(var type: Int) : Serializable {
    MOMENT(1),
    DAPP(2),
    IM_IMAGE(3),
    IM_TEXT(5),
    IM_VOICE(6),
    /**
     * Declared out of code order, so ordinal differs from type here; use type to match codes.
     */
    IM_VIDEO(4),
    IM_MERGE(7);


    companion object {
        fun getType(integer: Int?): FavorTypeEnum {
            return when (integer) {
                1 -> MOMENT
                2 -> DAPP
                3 -> IM_IMAGE
                4 -> IM_VIDEO
                5 -> IM_TEXT
                6 -> IM_VOICE
                7 -> IM_MERGE
                else -> IM_TEXT
            }
        }
    }

}
