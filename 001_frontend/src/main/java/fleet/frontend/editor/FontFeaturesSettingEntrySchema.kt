/*
 * Supplies the list entry schema as a union built by FontFeaturesSettingEntryUnionBuilder.
 */
package fleet.frontend.editor

import fleet.schema.common.Schema
import fleet.schema.common.schema

internal object FontFeaturesSettingEntrySchema : Function0<Schema> {
  override fun invoke(): Schema = schema(FontFeaturesSettingEntryUnionBuilder)
}
