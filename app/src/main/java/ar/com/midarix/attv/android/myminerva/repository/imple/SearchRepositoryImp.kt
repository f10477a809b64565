/*
 * Implements SearchRepository, holding the search service, the sustainable search service and an
 * IO dispatcher.
 */
package ar.com.midarix.attv.android.myminerva.repository.imple

import ar.com.midarix.attv.android.myminerva.repository.SearchRepository
import ar.com.midarix.attv.android.myminerva.repository.retrofit.SearchAPI
import ar.com.midarix.attv.android.myminerva.repository.retrofit.SustainableSearchAPI
import kotlinx.coroutines.CoroutineDispatcher

class SearchRepositoryImp(
    private val searchAPI: SearchAPI,
    private val sustainableSearchAPI: SustainableSearchAPI,
    private val ioDispatcher: CoroutineDispatcher
) : SearchRepository
