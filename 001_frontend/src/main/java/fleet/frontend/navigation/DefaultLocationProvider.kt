/*
 * Holds a function that, run against a DefaultLocationBuilder, yields a DefaultLocation.
 */
package fleet.frontend.navigation

public data class DefaultLocationProvider<T>(
  public val provider: DefaultLocationBuilder<T>.() -> DefaultLocation<T>,
)
