package ar.com.midarix.attv.android.myminerva.gop

import androidx.paging.PagingData
import ar.com.midarix.attv.android.myminerva.models.ParentalControl
import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot
import kotlinx.coroutines.flow.Flow

/** A paged list of slots and the parental control it is shown under (nothing before the first load). */
data class GOPPagingState(
    val pagingDataFlow: Flow<PagingData<ISlot>>? = null,
    val parentalControl: ParentalControl? = null
)
