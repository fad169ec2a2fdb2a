/*
 * Keeps the two attribute ids resolved at registration and, as the entity factory, builds
 * ExceptionReporterEntityGeneratedImpl objects that receive this schema so they can find those
 * ids.
 */
package fleet.frontend.notifications

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

@Suppress(
  "DuplicatedCode",
  "KotlinRedundantDiagnosticSuppress",
  "UNCHECKED_CAST",
)
class ExceptionReporterEntityGeneratedSchema(
  val exceptionClassNameAttr: Long,
  val exceptionReporterAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity =
    ExceptionReporterEntityGeneratedImpl(eid, initialized, this)
}
