/*
 * Lets a map value be the on/off alias, a plain Int, or a plain Boolean.
 */
package fleet.frontend.editor

import fleet.schema.common.UnionSchema

internal object FontFeaturesSettingValueUnionBuilder : Function1<UnionSchema.Context, Unit> {
  override fun invoke(map: UnionSchema.Context) {
    map.canBe(FontFeaturesSetting.Map.Companion.Value.OnOffAlias.schema)
    map.canBe(Int::class)
    map.canBe(Boolean::class)
  }
}
