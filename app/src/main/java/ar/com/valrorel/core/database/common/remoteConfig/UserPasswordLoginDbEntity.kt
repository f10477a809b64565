/*
 * Realm-persisted object storing one boolean flag under a generated BSON ObjectId primary key.
 */
package ar.com.valrorel.core.database.common.remoteConfig

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

class UserPasswordLoginDbEntity : RealmObject {
    @PrimaryKey
    var _id: BsonObjectId = BsonObjectId()
    /**
     * New instances start with the flag false.
     */
    var enable: Boolean = false
}
