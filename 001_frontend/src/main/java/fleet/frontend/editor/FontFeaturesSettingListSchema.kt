/*
 * Builds the array schema for the list form from FontFeaturesSettingListArrayBuilder.
 */
package fleet.frontend.editor

import fleet.schema.common.ArraySchema

internal object FontFeaturesSettingListSchema : Function0<ArraySchema> {
  override fun invoke(): ArraySchema = ArraySchema(FontFeaturesSettingListArrayBuilder)
}
