/*
 * Records a collaboration session for a workspace: its id, start time in milliseconds and peak
 * active-user count.
 */
package fleet.frontend.ui.workspaces

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.WorkspaceEntity
import fleet.util.UID

internal interface CollaborationStatisticsEntity : LegacyEntity {
  @CascadeDeleteBy
  var workspace: WorkspaceEntity
  var sessionId: UID
  var start: Long
  var maxUserCount: Int
}
