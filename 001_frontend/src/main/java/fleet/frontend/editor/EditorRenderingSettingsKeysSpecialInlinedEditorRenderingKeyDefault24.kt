/*
 * Builds a Schema for Boolean on demand from the serializers module in lazyValue, so the module is
 * not resolved until the first invoke.
 */
package fleet.frontend.editor

import fleet.schema.common.Schema
import fleet.schema.common.schemaForType
import kotlinx.serialization.modules.SerializersModule
import kotlin.Lazy
import kotlin.reflect.typeOf

class EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault24 (
val lazyValue: Lazy<SerializersModule>): Function0<Schema> {
  override operator  fun invoke (): Schema   {
    // Each call runs schemaForType again, and only the module itself comes from the Lazy's cache.
    return schemaForType(typeOf<Boolean>(), lazyValue.value)
  }

}
