/*
 * Backs ExceptionReporterEntity by reading and writing its two properties as database attributes
 * through RTget and RTset, using the attribute ids held in entitySchema. The getters cast to
 * non-null types, so a missing or differently typed stored value makes them throw.
 */
package fleet.frontend.notifications

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

class ExceptionReporterEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: ExceptionReporterEntityGeneratedSchema,
) : BaseEntity(eid, ExceptionReporterEntity::class, initialized), ExceptionReporterEntity {
  override var exceptionClassName: String
    get() = RTget(this, entitySchema.exceptionClassNameAttr) as String
    set(className) {
      RTset(this, entitySchema.exceptionClassNameAttr, className)
    }
  override var exceptionReporter: ExceptionReporter
    get() = RTget(this, entitySchema.exceptionReporterAttr) as ExceptionReporter
    set(exceptionReporter) {
      RTset(this, entitySchema.exceptionReporterAttr, exceptionReporter)
    }
}
