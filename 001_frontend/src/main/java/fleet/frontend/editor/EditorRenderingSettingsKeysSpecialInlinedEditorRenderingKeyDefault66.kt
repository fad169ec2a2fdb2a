/*
 * Builds a schema for RenderWhitespace through schemaForType, reading lazyValue on each call so
 * its initializer runs only on first access.
 */
package fleet.frontend.editor

import fleet.schema.common.Schema
import fleet.schema.common.schemaForType
import kotlin.reflect.typeOf
import noria.model.components.editor.RenderWhitespace

class EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault66(private val lazyValue: Lazy<Any>) : () ->
    Schema {
  override fun invoke(): Schema {
    return schemaForType(typeOf<RenderWhitespace>(), lazyValue.value)
  }
}
