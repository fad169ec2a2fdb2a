/*
 * Gives every array element the FontFeaturesSetting.List.Entry schema and ignores the context
 * passed in.
 */
package fleet.frontend.editor

import fleet.schema.common.ArraySchema
import fleet.schema.common.Schema

internal object FontFeaturesSettingListArrayBuilder : Function1<ArraySchema.Context, Schema> {
  override fun invoke(context: ArraySchema.Context): Schema = FontFeaturesSetting.List.Entry.schema
}
