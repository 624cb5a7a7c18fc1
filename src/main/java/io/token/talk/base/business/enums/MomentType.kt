/*
 * Sorts moments into TEXT (code 0) and TRAD (code 1); getType sends any other code to TEXT.
 */
package io.token.talk.base.business.enums

enum class MomentType(var code: Int) {// 文本
    TEXT(0),

    TRAD(1);

    companion object {
        fun getType(`val`: Int): MomentType {
            if (`val` == TEXT.code) {
                return TEXT
            } else if (`val` == TRAD.code) {
                return TRAD
            }
            return TEXT
        }

        fun isText(`val`: Int): Boolean {
            // These checks compare ordinal, not code; the two agree only because entries are
            // declared in code order, so isTrad(1) is true.
            return TEXT.ordinal == `val`
        }

        fun isTrad(`val`: Int): Boolean {
            return TRAD.ordinal == `val`
        }
    }
}
