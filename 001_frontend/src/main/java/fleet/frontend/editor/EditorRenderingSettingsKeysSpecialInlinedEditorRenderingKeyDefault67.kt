/*
 * Supplies the serializer for CaretRenderers; the suppression lets it call the internal
 * enum-serializer factory of kotlinx.serialization directly.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package fleet.frontend.editor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer
import noria.ui.components.editor.CaretRenderers

object EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault67: Function0<KSerializer<noria.ui.components.editor.CaretRenderers>> {
  /**
   * The serial name is the enum's full name, and the order of values() fixes the index each
   * constant is encoded as.
   */
  override fun invoke(): KSerializer<noria.ui.components.editor.CaretRenderers> = kotlinx.serialization.internal.createSimpleEnumSerializer<noria.ui.components.editor.CaretRenderers>("noria.ui.components.editor.CaretRenderers", CaretRenderers.values())
}
