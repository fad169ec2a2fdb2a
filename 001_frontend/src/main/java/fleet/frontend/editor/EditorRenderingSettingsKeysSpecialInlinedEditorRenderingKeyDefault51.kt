/*
 * Produces a Boolean schema via schemaForType, reading lazyValue per call, which triggers its
 * initializer the first time.
 */
package fleet.frontend.editor

import fleet.schema.common.Schema
import fleet.schema.common.schemaForType
import kotlin.reflect.typeOf

class EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault51(private val lazyValue: Lazy<Any>) : () ->
    Schema {
  override fun invoke(): Schema {
    return schemaForType(typeOf<Boolean>(), lazyValue.value)
  }
}
