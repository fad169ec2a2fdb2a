/*
 * Implements TabGroupEntity over the database: each property reads and writes one attribute
 * through RTget and RTset, using the attribute id held by the entitySchema the instance was
 * created with. Reads cast the stored value to the declared type, so a non-null property such as
 * history fails at the cast when its attribute holds no value. Writing active also moves that tab
 * to the end of history.
 */
package fleet.frontend.layout

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.EID
import fleet.frontend.navigation.NavigationHistoryEntity
import kotlinx.collections.immutable.PersistentList
import com.jetbrains.rhizomedb.lookup

/**
 * Instances come from TabGroupEntityGeneratedSchema.create, which passes itself as entitySchema.
 */
class TabGroupEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: TabGroupEntityGeneratedSchema) :
  BaseEntity(eid, TabGroupEntity::class, initialized), TabGroupEntity {
  override var parent: LayoutEntity?
    get() = RTget(this, entitySchema.parentAttr) as LayoutEntity?
    set(value) {
      RTset(this, entitySchema.parentAttr, value)
    }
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
  override var history: PersistentList<TabEntity>
    get() = RTget(this, entitySchema.historyAttr) as PersistentList<TabEntity>
    set(value) {
      RTset(this, entitySchema.historyAttr, value)
    }
  override var navigationHistory: NavigationHistoryEntity
    get() = RTget(this, entitySchema.navigationHistoryAttr) as NavigationHistoryEntity
    set(value) {
      RTset(this, entitySchema.navigationHistoryAttr, value)
    }
  override var active: TabEntity?
    get() = RTget(this, entitySchema.activeAttr) as TabEntity?
    set(value) {
      RTset(this, entitySchema.activeAttr, value)
      // Removing and then adding keeps the tab once and last: with history [A, B, C], setting
      // active to A gives [B, C, A]. Setting null stores null and leaves history as it is.
      if (value != null) history = history.remove(value).add(value)
    }
  override var preview: TabEntity?
    get() = RTget(this, entitySchema.previewAttr) as TabEntity?
    set(value) {
      RTset(this, entitySchema.previewAttr, value)
    }
}
