/*
 * Defines the Realm-persisted record of remote configuration values, so settings can be read back
 * from the local database. Scalar values, lists and nested Realm objects all hang off one root
 * object keyed by a BSON ObjectId. Every nested single-object field starts as a freshly built
 * default instance, and every list starts empty, so a new record never holds nulls until a caller
 * assigns them.
 */
package ar.com.valrorel.core.database.common.remoteConfig

import io.realm.kotlin.ext.realmListOf

/**
 * Realm builds instances through the no-argument constructor, so every property needs a default
 * value like the ones below.
 */
open class RemoteConfigDbEntity : io.realm.kotlin.types.RealmObject {
    
    /**
     * A new BsonObjectId is generated for each instance, so a copy meant to replace an already
     * stored record must carry that record's _id; otherwise it is saved as a separate row.
     */
    @io.realm.kotlin.types.annotations.PrimaryKey
    var _id: org.mongodb.kbson.BsonObjectId = org.mongodb.kbson.BsonObjectId()
    
    /**
     * The type is nullable, but the field defaults to a new instance, so null appears only when a
     * caller assigns it or the stored link is empty.
     */
    var drmConfig: ar.com.valrorel.core.database.common.remoteConfig.DrmConfigDbEntity? = ar.com.valrorel.core.database.common.remoteConfig.DrmConfigDbEntity()
    
    var environment: ar.com.valrorel.core.database.common.remoteConfig.EnvironmentDbEntity? = ar.com.valrorel.core.database.common.remoteConfig.EnvironmentDbEntity()
    
    /**
     * Holds plain Int values, not links to other objects, so removing an entry deletes no other
     * record.
     */
    var ignoredChannelsId: io.realm.kotlin.types.RealmList<kotlin.Int> = realmListOf()
    
    /**
     * Defaults to 0 until a value is assigned; the unit and the reference point are set by
     * whatever code writes it.
     */
    var expiration: kotlin.Long = 0
    
    /**
     * Like every list in this class, it starts empty rather than null, so callers can iterate
     * without a null check.
     */
    var bannersList: io.realm.kotlin.types.RealmList<ar.com.valrorel.core.database.common.remoteConfig.BannerDbEntity> = realmListOf()
    
    var stripeItemApps: io.realm.kotlin.types.RealmList<ar.com.valrorel.core.database.common.remoteConfig.StripeItemAppDbEntity> = realmListOf()
    
    var recordingsConfig: ar.com.valrorel.core.database.common.remoteConfig.RecordingsConfigDbEntity? = ar.com.valrorel.core.database.common.remoteConfig.RecordingsConfigDbEntity()
    
    var easyLogin: ar.com.valrorel.core.database.common.remoteConfig.EasyLoginDbEntity? = ar.com.valrorel.core.database.common.remoteConfig.EasyLoginDbEntity()
    
    var userPasswordLogin: ar.com.valrorel.core.database.common.remoteConfig.UserPasswordLoginDbEntity? = ar.com.valrorel.core.database.common.remoteConfig.UserPasswordLoginDbEntity()
    
    var drmChannelList: io.realm.kotlin.types.RealmList<kotlin.String> = realmListOf()
    
    var refreshStripe: ar.com.valrorel.core.database.common.remoteConfig.RefreshStripeDbEntity? = ar.com.valrorel.core.database.common.remoteConfig.RefreshStripeDbEntity()
    
    var logDrmFailFull: ar.com.valrorel.core.database.common.remoteConfig.LogDrmFailFullDbEntity? = ar.com.valrorel.core.database.common.remoteConfig.LogDrmFailFullDbEntity()
    
    var groupBySeries: ar.com.valrorel.core.database.common.remoteConfig.GroupBySeriesDbEntity? = ar.com.valrorel.core.database.common.remoteConfig.GroupBySeriesDbEntity()
    
    var otpLogin: ar.com.valrorel.core.database.common.remoteConfig.OtpLoginDbEntity? = ar.com.valrorel.core.database.common.remoteConfig.OtpLoginDbEntity()
    
    var accountActivate: ar.com.valrorel.core.database.common.remoteConfig.AccountActivateDbEntity? = ar.com.valrorel.core.database.common.remoteConfig.AccountActivateDbEntity()
    
    var continueWatching: ar.com.valrorel.core.database.common.remoteConfig.ContinueWatchingDbEntity? = ar.com.valrorel.core.database.common.remoteConfig.ContinueWatchingDbEntity()
    
    var simultaneityError: ar.com.valrorel.core.database.common.remoteConfig.SimultaneityErrorDbEntity? = ar.com.valrorel.core.database.common.remoteConfig.SimultaneityErrorDbEntity()
    
    var packFutbol: ar.com.valrorel.core.database.common.remoteConfig.PackFutbolDbEntity? = ar.com.valrorel.core.database.common.remoteConfig.PackFutbolDbEntity()
    
    var loginSdk: ar.com.valrorel.core.database.common.remoteConfig.LoginSdkDbEntity? = ar.com.valrorel.core.database.common.remoteConfig.LoginSdkDbEntity()
    
    var refreshMyList: ar.com.valrorel.core.database.common.remoteConfig.RefreshMyListDbEntity? = ar.com.valrorel.core.database.common.remoteConfig.RefreshMyListDbEntity()
    
    /**
     * Realm stores properties under their Kotlin names unless told otherwise, so renaming this
     * capitalized field or the next one changes the stored schema.
     */
    var AudioAndSubs: ar.com.valrorel.core.database.common.remoteConfig.AudioAndSubsDbEntity? = ar.com.valrorel.core.database.common.remoteConfig.AudioAndSubsDbEntity()
    
    var AccionesZapping: ar.com.valrorel.core.database.common.remoteConfig.AccionesZappingDbEntity? = ar.com.valrorel.core.database.common.remoteConfig.AccionesZappingDbEntity()
}
