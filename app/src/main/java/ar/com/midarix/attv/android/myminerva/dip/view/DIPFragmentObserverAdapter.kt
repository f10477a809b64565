/*
 * Wraps a Kotlin function as a LiveData Observer and passes each changed value to it.
 */
package ar.com.midarix.attv.android.myminerva.dip.view

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/* ktlint-disable */
internal class DIPFragmentObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    /**
     * Two adapters compare equal when they wrap equal functions, so an adapter rebuilt from the
     * same function matches one already registered; hashCode uses the same function to stay
     * consistent with this.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return function == other.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }

    override fun getFunctionDelegate(): Function<*> = function
}
