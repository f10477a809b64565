@file:JvmName("SearchDataResponseKt")

package ar.com.valrorel.core.search.data.models

/**
 * Takes the first vertical image in list order, or null when the list is empty or has none.
 */
public fun List<SearchItemDataResponse.ContentSearchDataResponse.Image>.getFirstVerticalImage(): SearchItemDataResponse.ContentSearchDataResponse.Image? =
   this.firstOrNull {
      it.isVertical()
   }

public fun List<SearchItemDataResponse.ContentSearchDataResponse.Image>.getFirstHorizontalImage(): SearchItemDataResponse.ContentSearchDataResponse.Image? =
   this.firstOrNull {
      it.isHorizontal()
   }
