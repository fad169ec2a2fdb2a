/*
 * Backs both entity properties with database attributes: each getter reads through RTget with the
 * attribute id held in entitySchema and casts the result, and each setter writes through RTset.
 */
@file:OptIn(ExperimentalGutterWidgetApi::class)

package fleet.frontend.code.daemon

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

class CustomGutterWidgetProviderEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: CustomGutterWidgetProviderEntityGeneratedSchema,
) : BaseEntity(eid, CustomGutterWidgetProviderEntity::class, initialized),
    CustomGutterWidgetProviderEntity {
  /**
   * The cast throws ClassCastException if the stored value is not a String.
   */
  override var kind: String
    get() = RTget(this, entitySchema.kindAttr) as String
    set(value) {
      RTset(this, entitySchema.kindAttr, value)
    }
  override var provider: CustomGutterWidgetProvider
    get() = RTget(this, entitySchema.providerAttr) as
            CustomGutterWidgetProvider
    set(value) {
      RTset(this, entitySchema.providerAttr, value)
    }
}
