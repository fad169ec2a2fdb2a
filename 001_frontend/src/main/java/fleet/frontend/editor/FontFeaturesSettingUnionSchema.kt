/*
 * Wraps FontFeaturesSettingUnionBuilder into the union schema for the whole font features setting.
 */
package fleet.frontend.editor

import fleet.schema.common.Schema
import fleet.schema.common.schema

internal object FontFeaturesSettingUnionSchema : Function0<Schema> {
  override fun invoke(): Schema = schema(FontFeaturesSettingUnionBuilder)
}
