/*
 * Provides kotlinx.serialization's built-in Boolean serializer on every invocation, without
 * storing any state.
 */
package fleet.frontend.editor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer

object EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault5 : () -> KSerializer<Boolean> {
  override fun invoke(): KSerializer<Boolean> {
    return Boolean.serializer()
  }
}
