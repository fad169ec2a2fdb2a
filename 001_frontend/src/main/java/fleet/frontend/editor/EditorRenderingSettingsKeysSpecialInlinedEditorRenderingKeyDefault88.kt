/*
 * Supplies the Boolean serializer object; suppressing visibility errors lets this file reference
 * it.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package fleet.frontend.editor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.BooleanSerializer

object EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault88: Function0<KSerializer<kotlin.Boolean>> {
  override fun invoke(): KSerializer<kotlin.Boolean> = BooleanSerializer
}
