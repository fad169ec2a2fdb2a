/*
 * Gives the standard Boolean serializer from kotlinx.serialization each time it is invoked,
 * stateless.
 */
package fleet.frontend.editor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer

object EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault50 : () -> KSerializer<Boolean> {
  override fun invoke(): KSerializer<Boolean> {
    return Boolean.serializer()
  }
}
