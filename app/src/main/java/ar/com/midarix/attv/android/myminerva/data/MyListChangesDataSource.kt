package ar.com.midarix.attv.android.myminerva.data

/** Tells the screens that show my list that it changed (a channel or an on-demand content was added or removed). */
interface MyListChangesDataSource {
    fun myListChannelsChanged()

    fun myListVODChanged()
}
