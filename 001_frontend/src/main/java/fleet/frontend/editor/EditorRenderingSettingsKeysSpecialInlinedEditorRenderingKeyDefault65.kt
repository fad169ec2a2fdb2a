/*
 * Supplies the serializer that RenderWhitespace's companion object provides, on every invocation,
 * holding no state itself.
 */
package fleet.frontend.editor

import kotlinx.serialization.KSerializer
import noria.model.components.editor.RenderWhitespace

object EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault65 : () -> KSerializer<RenderWhitespace> {
  override fun invoke(): KSerializer<RenderWhitespace> {
    return RenderWhitespace.Companion.serializer()
  }
}
