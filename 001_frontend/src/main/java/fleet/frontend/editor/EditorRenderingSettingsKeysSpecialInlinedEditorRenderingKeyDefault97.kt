/*
 * Builds a Schema for List<Int> from its reflected type, keeping the Int type argument, and the
 * given lazy's value.
 */
package fleet.frontend.editor

import fleet.schema.common.Schema
import fleet.schema.common.schemaForType

import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
internal class EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault97(
  private val lazyValue: Lazy<*>
) : Function0<Schema> {
  /**
   * The lazy is read only when invoke runs, so construction never forces it.
   */
  override fun invoke(): Schema = schemaForType(typeOf<List<Int>>(), lazyValue.value)
}
