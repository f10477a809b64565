/*
 * Tracks content identifiers in a plain mutable list. Neither addAll overload checks for existing
 * entries, so duplicates can pile up, and removeAll deletes every copy of the given value.
 */
package ar.com.valrorel.core.content.data.local

class NotPurchasedCache {
    private val notPurchasedCache = mutableListOf<String>()

    fun contains(content: String) = notPurchasedCache.contains(content)
    fun removeAll(content: String) {
        notPurchasedCache.removeAll {
            it == content
        }
    }

    fun clear() {
        notPurchasedCache.clear()
    }


    fun addAll(list: List<String>) {
        notPurchasedCache.addAll(list)
    }

    fun addAll(content: String) {
        notPurchasedCache.add(content)
    }

}
