/*
 * Stateless singleton function object that returns the built-in kotlinx.serialization serializer
 * for String.
 */
package fleet.frontend.editor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer

object EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault32: Function0<KSerializer<String>> {
  override operator  fun invoke (): KSerializer<String>   {
    return String.serializer()
  }

}
