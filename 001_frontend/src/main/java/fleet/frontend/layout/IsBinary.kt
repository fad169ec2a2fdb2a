/*
 * Serializable three-way answer that allows UNSURE besides a plain yes or no.
 */
package fleet.frontend.layout

import kotlinx.serialization.Serializable

@Serializable
enum class IsBinary {
  YES, NO, UNSURE
}
