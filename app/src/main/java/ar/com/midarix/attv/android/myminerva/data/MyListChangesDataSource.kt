package ar.com.midarix.attv.android.myminerva.data

/** The screens that import it from here mean the my-list change source of myList. */
typealias MyListChangesDataSource = ar.com.midarix.attv.android.myminerva.myList.MyListChangesDataSource
