/*
 * Keeps elements in insertion order with no duplicates. A HashMap records which elements are
 * present, so an add can turn away a repeat with one lookup. A parallel ArrayList holds the order
 * and answers every List read: get, indexOf, iteration and sublists. Each mutator updates both
 * structures together, except sortBy, which reorders only the list because the map keeps no order.
 */
package ar.com.valrorel.domain.entity.live

class IndexedSet<E> : List<E>, MutableCollection<E> {
    /**
     * Only the keys matter; every stored value is PRESENT.
     */
    private val map = HashMap<E, Any>()
    private val indexData : MutableList<E> = ArrayList()

    @Suppress("PrivatePropertyName")
    companion object {
        val PRESENT = Any()
    }

    override val size: Int
        get() = indexData.size

    override fun add(element: E) : Boolean {
        // put returns null only when the element was absent, so a duplicate leaves the list
        // untouched and returns false; adding "a" twice gives size 1.
        val res = map.put(element, PRESENT) == null
        if(res) {
            indexData.add(element)
        }
        return res
    }

    fun add(index: Int, element: E) {
        // A duplicate is skipped here too, so the list only shifts when the element is new.
        if(map.put(element, PRESENT) == null) {
            indexData.add(index, element)
        }
    }

    override fun addAll(elements: Collection<E>): Boolean {
        elements.forEach { add(it) }
        return true
    }

    override fun clear() {
        map.clear()
        indexData.clear()
    }

    override fun iterator() = indexData.iterator()

    override fun listIterator() = indexData.listIterator()

    override fun listIterator(index: Int) = indexData.listIterator(index)

    override fun remove(element: E): Boolean {
        map.remove(element)
        indexData.remove(element)
        return true
    }

    override fun removeAll(elements: Collection<E>): Boolean {
        elements.forEach { remove(it) }
        return true
    }

    fun removeAt(index: Int) : Unit {
        // The element is read at the index before the list entry is removed, so the matching map
        // key can be dropped.
        map.remove(indexData[index])
        indexData.removeAt(index)
    }

    override fun retainAll(elements: Collection<E>): Boolean {
        return false
    }

    override fun contains(element: E) = indexData.contains(element)

    override fun containsAll(elements: Collection<E>) = indexData.containsAll(elements)

    override fun get(index: Int) = indexData[index]

    override fun indexOf(element: E) = indexData.indexOf(element)

    override fun isEmpty() = indexData.isEmpty()

    override fun lastIndexOf(element: E) = indexData.lastIndexOf(element)

    override fun subList(fromIndex: Int, toIndex: Int) = indexData.subList(fromIndex, toIndex)

    /**
     * Returns the backing list itself, so edits made through it do not update the membership map.
     */
    fun getList() = indexData

    fun sortBy(comp: Comparator<E>){
        indexData.sortWith(comp)
    }


}
