/*
 * Supplies the kotlinx.serialization serializer for RenderLineNumbers as a no-argument function
 * object, looked up by reified type on each call.
 */
package fleet.frontend.editor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer
import noria.model.components.editor.RenderLineNumbers

object EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault2: Function0<KSerializer<RenderLineNumbers>> {
  override operator  fun invoke (): KSerializer<RenderLineNumbers>   {
    // The lookup throws a SerializationException if no serializer is registered for
    // RenderLineNumbers.
    return serializer<RenderLineNumbers>()
  }

}
