/*
 * Builds a Boolean schema through schemaForType, reading lazyValue on each call, so its
 * initializer runs on first use.
 */
package fleet.frontend.editor

import fleet.schema.common.Schema
import fleet.schema.common.schemaForType
import kotlin.reflect.typeOf

class EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault45(private val lazyValue: Lazy<Any>) : () ->
    Schema {
  override fun invoke(): Schema {
    return schemaForType(typeOf<Boolean>(), lazyValue.value)
  }
}
