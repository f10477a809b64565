package ar.com.midarix.attv.android.myminerva.core

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

/** A use case that runs on its parameters and posts what comes out to result, which screens observe. */
abstract class ObservableUseCase<P, R> {
    val result = MutableLiveData<R>()

    abstract fun execute(parameters: P)

    /** A live data that follows result, for a screen to observe. */
    fun observe(): MediatorLiveData<R> = MediatorLiveData<R>().apply { addSource(result) { value = it } }

    /** Forgets the last result, so a screen that observes again does not get it a second time. */
    fun resetUseCase() {
        result.value = null
    }
}
