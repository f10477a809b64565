package ar.com.midarix.attv.android.myminerva.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

// What a successful login leaves stored: the device, the profiles, the packs and the customer.
data class LoginModel(
    @SerializedName("deviceId") val deviceId: Long = 0,
    @SerializedName("accounts") var accounts: Array<Account> = emptyArray(),
    @SerializedName("lastSelectedAccount") var lastSelectedAccount: Account = Account(),
    @SerializedName("packs") val packs: Array<String> = emptyArray(),
    @SerializedName("isOpen") val isOpen: Boolean = false,
    @SerializedName("isFan") val isFan: Boolean = false,
    @SerializedName("client") val client: Client = Client()
) : Serializable
