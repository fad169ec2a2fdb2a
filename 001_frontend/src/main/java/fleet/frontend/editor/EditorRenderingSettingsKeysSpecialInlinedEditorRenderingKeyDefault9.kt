/*
 * Builds a Boolean schema and reads the lazy default only when the schema is requested.
 */
package fleet.frontend.editor

import fleet.schema.common.Schema
import fleet.schema.common.schemaForType
import kotlin.Lazy
import kotlin.reflect.typeOf

class EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault9(
  val lazyValue: Lazy<kotlin.Any>
): Function0<Schema> {
  override fun invoke(): Schema = schemaForType(typeOf<kotlin.Boolean>(), lazyValue.value)

}
