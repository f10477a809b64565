/*
 * Persists one Realm record holding an on/off flag, keyed by a generated object id.
 */
package ar.com.valrorel.core.database.common.remoteConfig

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

class LoginSdkDbEntity : RealmObject {
    @PrimaryKey
    var _id: BsonObjectId = BsonObjectId()
    /**
     * Starts false for newly built objects until a stored value is read.
     */
    var enable: Boolean = false
}
