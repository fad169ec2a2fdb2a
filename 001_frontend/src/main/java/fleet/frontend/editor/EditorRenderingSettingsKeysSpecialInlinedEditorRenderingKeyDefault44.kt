/*
 * Supplies kotlinx.serialization's built-in Boolean serializer whenever invoked, keeping no state
 * of its own.
 */
package fleet.frontend.editor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer

object EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault44 : () -> KSerializer<Boolean> {
  override fun invoke(): KSerializer<Boolean> {
    return Boolean.serializer()
  }
}
