package ar.com.midarix.attv.android.myminerva.myList

import android.content.Context

/** Keeps the time of the last change of each list (contents, channels) in the device's preferences. */
class LocalMyListChangesDataSource(context: Context) : MyListChangesDataSource {
    private val preferences = context.getSharedPreferences("my_list_changes", Context.MODE_PRIVATE)

    override fun myListVODChanged() {
        preferences.edit().putLong(VOD, System.currentTimeMillis()).apply()
    }

    override fun myListChannelsChanged() {
        preferences.edit().putLong(CHANNELS, System.currentTimeMillis()).apply()
    }

    private companion object {
        const val VOD = "vod"
        const val CHANNELS = "channels"
    }
}
