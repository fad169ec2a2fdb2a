/*
 * Serializable location that wraps one LazyLocation for the lazy-location view.
 */
package fleet.frontend.navigation

import fleet.api.LazyLocation
import kotlinx.serialization.Serializable

@Serializable
public data class LazyLocationViewLocation(public val lazyLocation: LazyLocation)
