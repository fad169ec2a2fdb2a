/*
 * Implements RunProgressEntity on database attributes: each property reads and writes its own
 * attribute through RTget and RTset, using the attribute id held by the supplied schema. Only
 * properties are overridden, so the interface method bodies still apply, and cancelProgress
 * setting canceled inside change goes through the canceled setter here.
 */
package fleet.frontend.run.api

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.api.BackendProgress

class RunProgressEntityGeneratedImpl(eid: Int,
                                     initialized: Boolean,
                                     val entitySchema: RunProgressEntityGeneratedSchema) : BaseEntity(eid,
                                                                                                      RunProgressEntity::class,
                                                                                                      initialized), RunProgressEntity {
  /**
   * Inherited through GlobalProgressProvider rather than declared in RunProgressEntity; the
   * nullable cast lets stored null through.
   */
  override var progresses: List<BackendProgress>?
    get() = (RTget(this, entitySchema.progressesAttr) as List<BackendProgress>?)
    set(value) {
      RTset(this, entitySchema.progressesAttr, value)
    }

  /**
   * Non-null cast: reading it while the attribute holds null throws, unlike the nullable
   * properties.
   */
  override var canceled: Boolean
    get() = (RTget(this, entitySchema.canceledAttr) as Boolean)
    set(value) {
      RTset(this, entitySchema.canceledAttr, value)
    }

  override var runNode: fleet.common.run.api.RunNodeEntity?
    get() = (RTget(this, entitySchema.runNodeAttr) as fleet.common.run.api.RunNodeEntity?)
    set(value) {
      RTset(this, entitySchema.runNodeAttr, value)
    }

  override var error: fleet.api.IOError?
    get() = (RTget(this, entitySchema.errorAttr) as fleet.api.IOError?)
    set(value) {
      RTset(this, entitySchema.errorAttr, value)
    }

  override var title: String?
    get() = (RTget(this, entitySchema.titleAttr) as String?)
    set(value) {
      RTset(this, entitySchema.titleAttr, value)
    }

}
