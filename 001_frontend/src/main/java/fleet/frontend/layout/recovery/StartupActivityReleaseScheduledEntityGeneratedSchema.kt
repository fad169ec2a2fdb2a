/*
 * Builds entities of the type that has no attributes; with no ids to resolve, this schema carries
 * nothing.
 */
package fleet.frontend.layout.recovery

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

/** GENERATED */
class StartupActivityReleaseScheduledEntityGeneratedSchema : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = StartupActivityReleaseScheduledEntityGeneratedImpl(eid, initialized, this)
}
