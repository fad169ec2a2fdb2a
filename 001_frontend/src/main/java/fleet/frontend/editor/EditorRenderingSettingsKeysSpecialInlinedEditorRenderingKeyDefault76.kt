/*
 * Supplies the shared Float serializer; the suppression allows referencing this library-internal
 * object directly.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package fleet.frontend.editor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.FloatSerializer

object EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault76: Function0<KSerializer<kotlin.Float>> {
  override fun invoke(): KSerializer<kotlin.Float> = FloatSerializer
}
