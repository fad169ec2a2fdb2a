/*
 * Returns the library's single Int serializer object, which can be named here only because
 * visibility errors are suppressed.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package fleet.frontend.editor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.IntSerializer

object EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault73: Function0<KSerializer<kotlin.Int>> {
  override fun invoke(): KSerializer<kotlin.Int> = IntSerializer
}
