/*
 * Implements HightlightRepository over the highlight Retrofit service it is built with.
 */
package ar.com.midarix.attv.android.myminerva.repository.imple

import ar.com.midarix.attv.android.myminerva.repository.HightlightRepository
import ar.com.midarix.attv.android.myminerva.repository.retrofit.HighlightAPI

class HightlightRepoImpl(private val highlightAPI: HighlightAPI) : HightlightRepository
