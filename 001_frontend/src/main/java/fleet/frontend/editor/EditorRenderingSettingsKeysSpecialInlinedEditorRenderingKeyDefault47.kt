/*
 * Returns the standard Boolean serializer from kotlinx.serialization on each call, holding no
 * state.
 */
package fleet.frontend.editor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer

object EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault47 : () -> KSerializer<Boolean> {
  override fun invoke(): KSerializer<Boolean> {
    return Boolean.serializer()
  }
}
