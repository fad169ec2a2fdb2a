/*
 * Builds the CaretRenderers schema from the type and a default value supplied through a lazy.
 */
package fleet.frontend.editor

import fleet.schema.common.Schema
import fleet.schema.common.schemaForType
import kotlin.Lazy
import kotlin.reflect.typeOf
import noria.ui.components.editor.CaretRenderers

class EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault68(
  val lazyValue: Lazy<kotlin.Any>
): Function0<Schema> {
  /**
   * The lazy is forced only here, on the first invoke, and later calls reuse its cached value.
   */
  override fun invoke(): Schema = schemaForType(typeOf<noria.ui.components.editor.CaretRenderers>(), lazyValue.value)

}
