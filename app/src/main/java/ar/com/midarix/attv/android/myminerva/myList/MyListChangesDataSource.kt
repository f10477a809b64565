package ar.com.midarix.attv.android.myminerva.myList

/** Tells the screens that keep a copy of the user's list that the list changed. */
interface MyListChangesDataSource {
    fun myListVODChanged()
    fun myListChannelsChanged()
}
