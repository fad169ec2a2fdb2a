/*
 * Lets a list entry match either the ShorthandOrExplicit schema or the schema derived from the
 * FontFeaturesSetting.List.Entry type.
 */
package fleet.frontend.editor

import fleet.schema.common.UnionSchema
import fleet.schema.common.schemaForType
import kotlin.reflect.typeOf

internal object FontFeaturesSettingEntryUnionBuilder : Function1<UnionSchema.Context, Unit> {
  override fun invoke(map: UnionSchema.Context) {
    map.canBe(FontFeaturesSetting.List.Entry.Companion.ShorthandOrExplicit.schema)
    map.canBe(schemaForType(typeOf<FontFeaturesSetting.List.Entry>()))
  }
}
