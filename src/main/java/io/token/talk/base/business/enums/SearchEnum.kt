package io.token.talk.base.business.enums

/**
 * Kind of a stored search history entry (RmSearch.type).
 */
enum class SearchEnum(var code: Int) {
    ALL(0),
    DAO(1);
}
