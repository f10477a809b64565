/*
 * Constructs a SessionManagement with no arguments; how often it runs depends on its Koin
 * registration.
 */
package ar.com.midarix.attv.android.myminerva

import ar.com.midarix.attv.android.myminerva.core.SessionManagement
import org.koin.core.definition.Definition

val SessionManagementSingle: Definition<SessionManagement> = { SessionManagement() }
