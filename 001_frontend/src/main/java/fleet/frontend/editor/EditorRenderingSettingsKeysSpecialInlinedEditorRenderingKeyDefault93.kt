/*
 * A stateless singleton, callable as () -> KSerializer, that returns the built-in Boolean
 * serializer on each invoke.
 */
package fleet.frontend.editor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer

internal object EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault93 :
    Function0<KSerializer<Boolean>> {
  override fun invoke(): KSerializer<Boolean> = Boolean.serializer()
}
