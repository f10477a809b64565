/*
 * Holds one row from the lookup by config id and name.
 */
package ar.com.valrorel.core.database

public data class SelectFeatureFlagByRemoteConfigIdAndName(
  public val name: String,
  public val enabled: Long,
  public val minVersion: String,
)
