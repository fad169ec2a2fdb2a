/*
 * A stateless singleton, callable as () -> KSerializer, that returns the built-in Int serializer
 * on each invoke.
 */
package fleet.frontend.editor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer

internal object EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault99 :
    Function0<KSerializer<Int>> {
  override fun invoke(): KSerializer<Int> = Int.serializer()
}
