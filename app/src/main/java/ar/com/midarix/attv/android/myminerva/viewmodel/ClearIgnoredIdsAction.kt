/*
 * Empties, in place, the ignored-id list the caller passed in.
 */
package ar.com.midarix.attv.android.myminerva.viewmodel

private class ClearIgnoredIdsAction(
    private val listToIgnoreIds: MutableList<Int>
) : () -> Unit {
    override fun invoke() {
        listToIgnoreIds.clear()
    }
}
