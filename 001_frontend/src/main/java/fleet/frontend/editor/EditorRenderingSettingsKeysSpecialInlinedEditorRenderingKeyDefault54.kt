/*
 * Asks schemaForType for a Boolean schema using lazyValue's result, whose initializer runs only on
 * first access.
 */
package fleet.frontend.editor

import fleet.schema.common.Schema
import fleet.schema.common.schemaForType
import kotlin.reflect.typeOf

class EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault54(private val lazyValue: Lazy<Any>) : () ->
    Schema {
  override fun invoke(): Schema {
    return schemaForType(typeOf<Boolean>(), lazyValue.value)
  }
}
