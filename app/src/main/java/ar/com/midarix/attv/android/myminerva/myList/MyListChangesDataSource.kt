package ar.com.midarix.attv.android.myminerva.myList

/** Where the changes to the user's list are told, for the screens that show it. */
interface MyListChangesDataSource
