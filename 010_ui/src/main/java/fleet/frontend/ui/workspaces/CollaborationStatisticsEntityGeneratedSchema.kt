/*
 * Holds the four attribute ids found during registration and creates each entity as a
 * CollaborationStatisticsEntityGeneratedImpl that is given this schema.
 */
package fleet.frontend.ui.workspaces

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

internal class CollaborationStatisticsEntityGeneratedSchema(val maxUserCountAttr: Long, val sessionIdAttr: Long, val startAttr: Long, val workspaceAttr: Long) : EntityFactory {
    override fun create(eid: Int, initialized: Boolean): Entity = CollaborationStatisticsEntityGeneratedImpl(eid, initialized, this)
}
