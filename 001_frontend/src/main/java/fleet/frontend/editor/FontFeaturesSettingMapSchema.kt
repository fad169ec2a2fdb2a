/*
 * Builds the object schema for the map form from FontFeaturesSettingMapObjectBuilder.
 */
package fleet.frontend.editor

import fleet.schema.common.ObjectSchema

internal object FontFeaturesSettingMapSchema : Function0<ObjectSchema> {
  override fun invoke(): ObjectSchema = ObjectSchema(FontFeaturesSettingMapObjectBuilder)
}
