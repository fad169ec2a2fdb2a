/*
 * Builds a Schema for FontFeaturesSetting from its reflected type and the value held by the given
 * lazy.
 */
package fleet.frontend.editor

import fleet.schema.common.Schema
import fleet.schema.common.schemaForType

import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
internal class EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault91(
  private val lazyValue: Lazy<*>
) : Function0<Schema> {
  /**
   * Reading lazyValue.value here forces the lazy at call time, not at construction.
   */
  override fun invoke(): Schema = schemaForType(typeOf<FontFeaturesSetting>(), lazyValue.value)
}
