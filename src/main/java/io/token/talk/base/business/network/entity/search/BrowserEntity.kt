/*
 * Holds a browser entry's logo, name and url strings, each defaulting to empty.
 */
package io.token.talk.base.business.network.entity.search

class BrowserEntity {

    var logo = ""

    var name = ""

    var url = ""

}
