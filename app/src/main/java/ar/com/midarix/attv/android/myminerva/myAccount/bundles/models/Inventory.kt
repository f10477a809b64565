/*
 * Holds one inventory item read from JSON by Gson, with each property filled from the key named in
 * its SerializedName annotation. It nests a ProductSpecification, a list of Characteristic entries
 * and a ProductPriceInventory. Dates, identifiers and statuses stay as plain strings and are never
 * parsed here.
 */
package ar.com.midarix.attv.android.myminerva.myAccount.bundles.models

import com.google.gson.annotations.SerializedName

/**
 * Only productSpecification and productPriceInventory lack defaults, so Kotlin code that builds an
 * Inventory must pass both, while every other omitted argument becomes false, an empty string or
 * an empty list. The JSON key, not the property name, decides which field a property reads, so
 * productPriceInventory takes its value from "productPrice".
 */
data class Inventory (

	@SerializedName("linked") val linked : Boolean = false,
	@SerializedName("isBundle") val isBundle : Boolean = false,
	@SerializedName("purchaseDate") val purchaseDate : String = "",
	@SerializedName("productSpecification") val productSpecification : ProductSpecification,
	@SerializedName("modDate") val modDate : String = "",
	@SerializedName("referredType") val referredType : String = "",
	@SerializedName("rootId") val rootId : String = "",
	@SerializedName("systemModstamp") val systemModstamp : String = "",
	@SerializedName("billingAccountId") val billingAccountId : String = "",
	@SerializedName("type") val type : String = "",
	@SerializedName("baseType") val baseType : String = "",
	@SerializedName("terminationDate") val terminationDate : String = "",
	@SerializedName("instanceId") val instanceId : String = "",
	@SerializedName("customerId") val customerId : String = "",
	@SerializedName("id") val id : String = "",
	@SerializedName("href") val href : String = "",
	@SerializedName("createDate") val createDate : String = "",
	@SerializedName("serviceAccountId") val serviceAccountId : String = "",
	@SerializedName("lastModifiedDate") val lastModifiedDate : String = "",
	@SerializedName("schemaLocation") val schemaLocation : String = "",
	@SerializedName("assetReferenceId") val assetReferenceId : String = "",
	@SerializedName("parentId") val parentId : String = "",
	@SerializedName("thirdPartyOffer") val thirdPartyOffer : String = "",
	@SerializedName("productSpecificationId") val productSpecificationId : String = "",
	@SerializedName("thirdPartyID") val thirdPartyID : String = "",
	@SerializedName("createdDate") val createdDate : String = "",
	@SerializedName("name") val name : String = "",
	@SerializedName("activationDate") val activationDate : String = "",
	@SerializedName("status") val status : String = "",
	@SerializedName("statusDetail") val statusDetail : String = "",
	@SerializedName("productOrderItem") val productOrderItem : List<String> = listOf(),
	@SerializedName("characteristics") val characteristics : List<Characteristic> = listOf(),
	@SerializedName("productPrice") val productPriceInventory: ProductPriceInventory
)
