/*
 * Entity interface with one read-write reference to a workspace resolved config approval entity,
 * marked CascadeDeleteBy.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.plugins.WorkspaceResolvedConfigApprovalEntity

interface PluginsConfigApproval : LegacyEntity {
  @CascadeDeleteBy
  var workspaceApproval: WorkspaceResolvedConfigApprovalEntity
}
