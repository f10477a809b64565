/*
 * Pairs a user id string with its type, one per UserId row.
 */
package ar.com.valrorel.core.database

public data class UserId(
      public val userId: String,
      public val type: String
)
