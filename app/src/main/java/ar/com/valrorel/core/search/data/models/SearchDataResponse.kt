/*
 * Wraps decoded search items in one response and adds helpers picking the first vertical or
 * horizontal image from a list.
 */
package ar.com.valrorel.core.search.data.models

import kotlinx.serialization.Serializable

@Serializable(with = SearchSerializer::class)
data class SearchDataResponse(
   var items: List<SearchItemDataResponse> = emptyList()
)

/**
 * Returns null on an empty list or when no image matches.
 */
public fun List<SearchItemDataResponse.ContentSearchDataResponse.Image>.getFirstVerticalImage(): SearchItemDataResponse.ContentSearchDataResponse.Image? =
   this.firstOrNull {
      it.isVertical()
   }

public fun List<SearchItemDataResponse.ContentSearchDataResponse.Image>.getFirstHorizontalImage(): SearchItemDataResponse.ContentSearchDataResponse.Image? =
   this.firstOrNull {
      it.isHorizontal()
   }
