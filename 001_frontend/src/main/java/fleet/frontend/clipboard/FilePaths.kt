/*
 * Serializable wrapper that carries a list of path strings as one value.
 */
package fleet.frontend.clipboard

import kotlinx.serialization.Serializable

@Serializable
data class FilePaths(val paths: List<String>)
