/*
 * Serializable wrapper around a nullable JSON cursor value.
 */
package fleet.frontend.ui.following

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class TreeFollowingCursor(
    val cursor: JsonElement?
)
