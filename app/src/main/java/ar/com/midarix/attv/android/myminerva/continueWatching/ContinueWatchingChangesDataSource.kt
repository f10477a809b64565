package ar.com.midarix.attv.android.myminerva.continueWatching

/** Where the changes to what the user is watching are told, for the screens that show it. */
interface ContinueWatchingChangesDataSource
