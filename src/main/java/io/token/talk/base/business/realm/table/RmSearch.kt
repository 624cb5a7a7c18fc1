/*
 * Persists a search entry in Realm under a Long primary key, holding display text, a host, a type
 * code and a timestamp.
 */
package io.token.talk.base.business.realm.table

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import io.token.talk.base.business.enums.SearchEnum

@RealmClass
open class RmSearch : RealmObject() {
    @PrimaryKey
    var id: Long = 0
    var title:String = ""
    var logo:String = ""
    var type:Int = 0
    var datetime:Long = 0
    var host:String? = ""
    var content:String = ""

    init {
        this.logo = ""
        this.title = ""
        this.content = ""
        this.host = ""
        // New instances start with the DAO type code rather than the 0 from the field initializer.
        this.type = SearchEnum.DAO.code
    }
}
