/*
 * Asks to add or delete one resource of a given content type in the list.
 */
package ar.com.valrorel.core.mylist.domain.models

data class MyListChangeRequest(
    val resourceId: String,
    val contentType: String,
    val myListChangeEvent: MyListChangeEvent
) {
    enum class MyListChangeEvent {
        ADD,
        DEL
    }
}
