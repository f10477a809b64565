// Stand-in for the Firebase Dynamic Links Kotlin extensions (firebase-dynamic-links-ktx), which this
// machine's offline repository does not hold: the long link is assembled locally from its
// parameters (the link's documented query form), with no network request. The stubs module does
// not see firebase-common, so the entry point extends any receiver (the app calls it on Firebase).
package com.google.firebase.dynamiclinks.ktx

import android.net.Uri

/** The dynamic links service of the Firebase entry point. */
val Any.dynamicLinks: FirebaseDynamicLinksStandIn
    get() = FirebaseDynamicLinksStandIn

object FirebaseDynamicLinksStandIn

/** A built dynamic link: its long address. */
class DynamicLinkStandIn(val uri: Uri)

/** What a dynamic link is built from. */
class DynamicLinkBuilder {
    var link: Uri? = null
    var domainUriPrefix: String = ""
    internal val parameters = linkedMapOf<String, String>()
}

class AndroidParametersBuilder {
    var minimumVersion: Int = 0
}

class IosParametersBuilder {
    var appStoreId: String = ""
    var minimumVersion: String = ""
}

fun FirebaseDynamicLinksStandIn.dynamicLink(init: DynamicLinkBuilder.() -> Unit): DynamicLinkStandIn {
    val builder = DynamicLinkBuilder().apply(init)
    val uri = Uri.parse(builder.domainUriPrefix).buildUpon()
    builder.link?.let { uri.appendQueryParameter("link", it.toString()) }
    builder.parameters.forEach { (k, v) -> uri.appendQueryParameter(k, v) }
    return DynamicLinkStandIn(uri.build())
}

fun DynamicLinkBuilder.androidParameters(packageName: String, init: AndroidParametersBuilder.() -> Unit) {
    val android = AndroidParametersBuilder().apply(init)
    parameters["apn"] = packageName
    parameters["amv"] = android.minimumVersion.toString()
}

fun DynamicLinkBuilder.iosParameters(bundleId: String, init: IosParametersBuilder.() -> Unit) {
    val ios = IosParametersBuilder().apply(init)
    parameters["ibi"] = bundleId
    parameters["isi"] = ios.appStoreId
    parameters["imv"] = ios.minimumVersion
}
