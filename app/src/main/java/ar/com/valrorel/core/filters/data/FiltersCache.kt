package ar.com.valrorel.core.filters.data

//TODO usar delegate
class FiltersCache {
    /**
     * Keeps only the latest id; each assignment overwrites the previous value.
     */
    var lastGopId = ""
}
