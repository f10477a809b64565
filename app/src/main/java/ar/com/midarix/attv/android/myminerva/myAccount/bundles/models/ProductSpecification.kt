/*
 * Describes a catalog product as Gson reads it from JSON under the serialized names shown. It is
 * Parcelable, so a whole specification, including its nested validity window, can travel in
 * Android Bundle or Intent extras.
 */
package ar.com.midarix.attv.android.myminerva.myAccount.bundles.models

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProductSpecification(
    @SerializedName("referredType")
    val referredType: String = "",
    @SerializedName("code")
    val code: String = "",
    @SerializedName("directProvision")
    val directProvision: Boolean = false,
    @SerializedName("type")
    val type: String = "",
    @SerializedName("productSubType")
    val productSubType: String = "",
    @SerializedName("baseType")
    val baseType: String = "",
    @SerializedName("id")
    val id: String = "",
    @SerializedName("productType")
    val productType: String = "",
    @SerializedName("validFor")
    val validFor: ValidFor,
    @SerializedName("paymentMode")
    val paymentMode: String = "",
    @SerializedName("prefeasibilityRequired")
    val prefeasibilityRequired: Boolean = false,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("family")
    val family: String = "",
    @SerializedName("brand")
    val brand: String = "",
    @SerializedName("isCustomerVisible")
    val isCustomerVisible: Boolean = false,
): Parcelable
