/*
 * Builds a Schema for Boolean from its reflected type and the value held by the given lazy.
 */
package fleet.frontend.editor

import fleet.schema.common.Schema
import fleet.schema.common.schemaForType

import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
internal class EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault94(
  private val lazyValue: Lazy<*>
) : Function0<Schema> {
  /**
   * The lazy is read only when invoke runs, so construction never forces it.
   */
  override fun invoke(): Schema = schemaForType(typeOf<Boolean>(), lazyValue.value)
}
