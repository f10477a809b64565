package ar.com.midarix.attv.android.myminerva.data

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher

/** [PacksPendingActivationDataSource] kept on the device; its IO runs on the given dispatcher. */
class LocalPacksPendingActivationDataSource(
    context: Context,
    ioDispatcher: CoroutineDispatcher,
) : PacksPendingActivationDataSource
