/*
 * Holds one row of a config's flag list, read in name order.
 */
package ar.com.valrorel.core.database

public data class SelectFeatureFlagsByRemoteConfigId(
  public val name: String,
  public val enabled: Long,
  public val minVersion: String,
)
