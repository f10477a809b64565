package ar.com.midarix.attv.android.myminerva.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** Whether the app is connected to a cast device, for the screens that follow it. */
object RemoteDevicesManager {
    private val castConnected = MutableLiveData(false)

    fun isCastConnected(): LiveData<Boolean> = castConnected

    fun setCastConnected(connected: Boolean) {
        castConnected.postValue(connected)
    }
}
