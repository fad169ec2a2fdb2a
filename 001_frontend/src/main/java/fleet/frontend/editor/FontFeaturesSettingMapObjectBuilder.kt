/*
 * Sends the map object's keys to FontFeaturesSettingMapWildcardCheck by setting it as the
 * wildcard.
 */
package fleet.frontend.editor

import fleet.schema.common.ObjectSchema

internal object FontFeaturesSettingMapObjectBuilder : Function1<ObjectSchema.Context, Unit> {
  override fun invoke(builder: ObjectSchema.Context) {
    builder.wildcard = FontFeaturesSettingMapWildcardCheck
  }
}
