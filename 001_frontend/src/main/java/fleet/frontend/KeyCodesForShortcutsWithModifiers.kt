/*
 * Two-value serializable setting; each value is written and read under its lower camel case
 * SerialName.
 */
package fleet.frontend

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class KeyCodesForShortcutsWithModifiers {
  @SerialName("fromBaseLayer")
  FromBaseLayer,
  @SerialName("fromModifierLayerIfSupported")
  FromModifierLayerIfSupported
}
