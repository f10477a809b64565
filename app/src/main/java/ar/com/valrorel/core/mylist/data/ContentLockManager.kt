package ar.com.valrorel.core.mylist.data

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * ContentLockManager es una clase que se encarga de gestionar los locks (mutex), para asegurar que solo una parte del
 * codigo (corrutina) acceda a un recurso compartido en un momento específico.
 *
 * Este mecanismo evita conflictos en contextos con multiples corrutinas que modifican o consultan el mismo recurso,
 * garantizando que las operaciones críticas se ejecuten de forma sincronizada.
 *
 * El método [getMutexForContent] crea o recupera un lock asociado a un contentId, permitiendo o protegiendo el acceso
 * concurrente a ese recurso.
 */
internal class ContentLockManager {
    private val locks = mutableMapOf<String, Mutex>()
    private val lock = Mutex()

    suspend fun getMutexForContent(contentId: String): Mutex =
        lock.withLock {
            locks.getOrPut(contentId) { Mutex() }
        }
}
