package fleet.frontend.editor

import fleet.schema.common.Checkable
import fleet.schema.common.Schema
import fleet.schema.common.SchemaCheckingSuccess

// Keys that are valid feature tags accept a feature value; other keys are not allowed.
internal object FontFeaturesSettingMapWildcardCheck : Function1<String, Schema?> {
  /**
   * Any result other than SchemaCheckingSuccess from the tag schema yields null for that key.
   */
  override fun invoke(tag: String): Schema? =
    if (FontFeaturesSetting.Companion.Tag.schema.check(Checkable(tag)) is SchemaCheckingSuccess)
      FontFeaturesSetting.Map.Companion.Value.schema
    else null
}
