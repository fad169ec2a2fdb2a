/*
 * Backs RecentNavigationEntity with values stored in the entity database. Each property reads
 * through RTget and writes through RTset, using an attribute id held in the schema passed to the
 * constructor. The registrar builds that schema once, so every entity of this type shares the same
 * ids.
 */
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import noria.model.ThemeKey

@Suppress("UNCHECKED_CAST")
class RecentNavigationEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: RecentNavigationEntityGeneratedSchema) :
  BaseEntity(eid, RecentNavigationEntity::class, initialized), RecentNavigationEntity {
  override var key: RecentNavigationKey
    get() = RTget(this, entitySchema.keyAttr) as RecentNavigationKey
    set(value) {
      RTset(this, entitySchema.keyAttr, value)
    }
  override var title: String
    get() = RTget(this, entitySchema.titleAttr) as String
    set(value) {
      RTset(this, entitySchema.titleAttr, value)
    }
  override var icon: ThemeKey<String>?
    get() = RTget(this, entitySchema.iconAttr) as ThemeKey<String>?
    set(value) {
      RTset(this, entitySchema.iconAttr, value)
    }
  override var navigationParameters: NavigationParameters
    get() = RTget(this, entitySchema.navigationParametersAttr) as NavigationParameters
    set(value) {
      RTset(this, entitySchema.navigationParametersAttr, value)
    }
  /**
   * The casts check the stored value on read. A value of another type, or null for a non-null
   * property such as counter, throws here rather than when it was written.
   */
  override var counter: Long
    get() = RTget(this, entitySchema.counterAttr) as Long
    set(value) {
      RTset(this, entitySchema.counterAttr, value)
    }
}
