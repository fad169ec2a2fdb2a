/*
 * Builds a Boolean schema through schemaForType with lazyValue's result, forcing the lazy
 * initializer on first call.
 */
package fleet.frontend.editor

import fleet.schema.common.Schema
import fleet.schema.common.schemaForType
import kotlin.reflect.typeOf

class EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault57(private val lazyValue: Lazy<Any>) : () ->
    Schema {
  override fun invoke(): Schema {
    return schemaForType(typeOf<Boolean>(), lazyValue.value)
  }
}
