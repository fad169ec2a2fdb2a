/*
 * Passes the Boolean type and the lazily computed value to schemaForType, forcing the lazy value
 * on first call.
 */
package fleet.frontend.editor

import fleet.schema.common.Schema
import fleet.schema.common.schemaForType
import kotlin.reflect.typeOf

class EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault48(private val lazyValue: Lazy<Any>) : () ->
    Schema {
  override fun invoke(): Schema {
    return schemaForType(typeOf<Boolean>(), lazyValue.value)
  }
}
