/*
 * A stateless singleton, callable as () -> KSerializer, that serializes List<Int> by wrapping the
 * built-in Int serializer for the elements.
 */
package fleet.frontend.editor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

internal object EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault96 :
    Function0<KSerializer<List<Int>>> {
  override fun invoke(): KSerializer<List<Int>> = ListSerializer(Int.serializer())
}
