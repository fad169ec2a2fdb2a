/*
 * Supplies the built-in kotlinx.serialization Boolean serializer on each call, keeping no state
 * between calls.
 */
package fleet.frontend.editor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer

object EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault53 : () -> KSerializer<Boolean> {
  override fun invoke(): KSerializer<Boolean> {
    return Boolean.serializer()
  }
}
