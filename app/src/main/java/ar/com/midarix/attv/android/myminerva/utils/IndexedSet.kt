package ar.com.midarix.attv.android.myminerva.utils

/**
 * A list that holds each element once (by equals), in the order they were put in; an element that
 * is already held is not added again.
 */
class IndexedSet<T> : AbstractMutableList<T>() {
    private val items = ArrayList<T>()

    /** The elements, in order. */
    val list: List<T> get() = items

    override val size: Int get() = items.size

    override fun get(index: Int): T = items[index]

    override fun add(index: Int, element: T) {
        if (!items.contains(element)) items.add(index, element)
    }

    override fun removeAt(index: Int): T = items.removeAt(index)

    override fun set(index: Int, element: T): T = items.set(index, element)
}
