/*
 * Builds a Schema for RenderLineNumbers by handing its reified Kotlin type and the serializers
 * module from lazyValue to schemaForType.
 */
package fleet.frontend.editor

import fleet.schema.common.Schema
import fleet.schema.common.schemaForType
import kotlinx.serialization.modules.SerializersModule
import kotlin.Lazy
import kotlin.reflect.typeOf
import noria.model.components.editor.RenderLineNumbers

class EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault3 (
val lazyValue: Lazy<SerializersModule>): Function0<Schema> {
  override operator  fun invoke (): Schema   {
    // The Lazy is read here, so creating the module waits until the first schema request.
    return schemaForType(typeOf<RenderLineNumbers>(), lazyValue.value)
  }

}
