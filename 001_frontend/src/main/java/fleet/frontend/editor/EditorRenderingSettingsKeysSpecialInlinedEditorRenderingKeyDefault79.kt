/*
 * Gives the shared String serializer, which is referenced directly even though it is internal to
 * kotlinx.serialization.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package fleet.frontend.editor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.StringSerializer

object EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault79: Function0<KSerializer<kotlin.String>> {
  override fun invoke(): KSerializer<kotlin.String> = StringSerializer
}
