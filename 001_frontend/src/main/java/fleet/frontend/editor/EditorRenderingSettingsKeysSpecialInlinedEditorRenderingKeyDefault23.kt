/*
 * Singleton function object that returns the built-in Boolean serializer and holds no state.
 */
package fleet.frontend.editor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer

object EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault23: Function0<KSerializer<Boolean>> {
  override operator  fun invoke (): KSerializer<Boolean>   {
    return Boolean.serializer()
  }

}
