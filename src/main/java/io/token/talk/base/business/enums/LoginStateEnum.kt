package io.token.talk.base.business.enums

/**
 * Login state of a wallet's account, stored as code in RmWallet.loginState (a new wallet holds 0).
 */
enum class LoginStateEnum(var code: Int) {
    LOADING(0),
    SUCCESS(1),
    NEED_VALIDA(2),
    VALIDA_FAILED(3);

    companion object {
        /**
         * Unknown codes read as LOADING, the state of a wallet that has not signed in yet.
         */
        fun getLoginStateEnum(code: Int?): LoginStateEnum {
            return entries.firstOrNull { code != null && it.code == code } ?: LOADING
        }
    }
}
