/*
 * Backs SplitPanelEntity with database attributes: each of its eleven stored properties reads and
 * writes, through RTget and RTset, the attribute whose id the schema holds, passing the entity
 * itself. Derived members such as active, children, focusedChild and isVisible come from the
 * interface's defaults and are built on these properties.
 */
package fleet.frontend.layout

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.util.EnumSet
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.lookup

class SplitPanelEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: SplitPanelEntityGeneratedSchema) :
  BaseEntity(eid, SplitPanelEntity::class, initialized), SplitPanelEntity {
  /**
   * parent, the two counters, lastSplitRatio and length cast to nullable types, so an absent value
   * reads as null. The other properties cast to non-null types and throw when their value is
   * absent.
   */
  override var parent: LayoutEntity?
    get() = RTget(this, entitySchema.parentAttr) as LayoutEntity?
    set(value) {
      RTset(this, entitySchema.parentAttr, value)
    }
  /**
   * Casts to generic types are unchecked: only Pair itself is checked at runtime, so a pair with
   * other element types fails later, where its parts are used.
   */
  override var focusCounter: Pair<EID, Long>?
    get() = RTget(this, entitySchema.focusCounterAttr) as Pair<EID, Long>?
    set(value) {
      RTset(this, entitySchema.focusCounterAttr, value)
    }
  override var useCounter: Pair<EID, Long>?
    get() = RTget(this, entitySchema.useCounterAttr) as Pair<EID, Long>?
    set(value) {
      RTset(this, entitySchema.useCounterAttr, value)
    }
  override var visible: Boolean
    get() = RTget(this, entitySchema.visibleAttr) as Boolean
    set(value) {
      RTset(this, entitySchema.visibleAttr, value)
    }
  override var availableLayouts: EnumSet<AvailableSplitLayout>
    get() = RTget(this, entitySchema.availableLayoutsAttr) as EnumSet<AvailableSplitLayout>
    set(value) {
      RTset(this, entitySchema.availableLayoutsAttr, value)
    }
  override var activeIndex: Int
    get() = RTget(this, entitySchema.activeIndexAttr) as Int
    set(value) {
      RTset(this, entitySchema.activeIndexAttr, value)
    }
  override var splitLayout: SplitLayout
    get() = RTget(this, entitySchema.splitLayoutAttr) as SplitLayout
    set(value) {
      RTset(this, entitySchema.splitLayoutAttr, value)
    }
  override var lastSplitRatio: Float?
    get() = RTget(this, entitySchema.lastSplitRatioAttr) as Float?
    set(value) {
      RTset(this, entitySchema.lastSplitRatioAttr, value)
    }
  override var length: Float?
    get() = RTget(this, entitySchema.lengthAttr) as Float?
    set(value) {
      RTset(this, entitySchema.lengthAttr, value)
    }
  // An entity made without the flag reads false.
  override var activePreviewWide: Boolean
    get() = RTget(this, entitySchema.activePreviewWideAttr) as Boolean? ?: false
    set(value) {
      RTset(this, entitySchema.activePreviewWideAttr, value)
    }
  /**
   * SplitPanelEntity's defaults and closeSplit change the splits by assigning a whole new list
   * through this setter, never by editing the returned list.
   */
  override var splits: List<LayoutEntity>
    get() = RTget(this, entitySchema.splitsAttr) as List<LayoutEntity>
    set(value) {
      RTset(this, entitySchema.splitsAttr, value)
    }
}
