/*
 * Allows a font features setting to be written either in the map form or in the list form.
 */
package fleet.frontend.editor

import fleet.schema.common.UnionSchema

internal object FontFeaturesSettingUnionBuilder : Function1<UnionSchema.Context, Unit> {
  override fun invoke(map: UnionSchema.Context) {
    map.canBe(FontFeaturesSetting.Map.schema)
    map.canBe(FontFeaturesSetting.List.schema)
  }
}
