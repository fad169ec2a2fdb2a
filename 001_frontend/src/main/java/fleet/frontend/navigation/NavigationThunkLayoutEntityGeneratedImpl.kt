/*
 * Backs each property of a navigation thunk tab with an attribute of the entity database: every
 * getter reads the attribute whose id the schema holds and casts it to the property's type, and
 * every setter writes that attribute. The schema passed in at construction supplies all six ids,
 * so one schema serves every thunk entity.
 */
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import com.jetbrains.rhizomedb.EID
import fleet.frontend.layout.LayoutEntity
import kotlinx.coroutines.Job

@Suppress("UNCHECKED_CAST")
class NavigationThunkLayoutEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: NavigationThunkLayoutEntityGeneratedSchema) :
  BaseEntity(eid, NavigationThunkLayoutEntity::class, initialized), NavigationThunkLayoutEntity {
  /**
   * parent, focusCounter and useCounter belong to the tab and layout interfaces; the worker that
   * realises thunks reads parent to find the tab group it navigates in.
   */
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
  override var parameters: NavigationParameters
    get() = RTget(this, entitySchema.parametersAttr) as NavigationParameters
    set(value) {
      RTset(this, entitySchema.parametersAttr, value)
    }
  override var focus: Boolean
    get() = RTget(this, entitySchema.focusAttr) as Boolean
    set(value) {
      RTset(this, entitySchema.focusAttr, value)
    }
  override var job: Job?
    get() = RTget(this, entitySchema.jobAttr) as Job?
    set(value) {
      RTset(this, entitySchema.jobAttr, value)
    }
}
