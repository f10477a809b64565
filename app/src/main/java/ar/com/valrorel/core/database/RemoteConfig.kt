/*
 * Holds one remote configuration record as an immutable value, compared field by field.
 */
package ar.com.valrorel.core.database

data class RemoteConfig(
  val id: String,
  val configType: String,
  val country: String,
  val rcVersion: String,
  val settings: String,
  val uiSettings: String,
  val languages: String,
  val lastUpdated: Long,
)
