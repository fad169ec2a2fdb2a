/*
 * Describes a recently used workspace as a database entity: its locations, scratch names, ids,
 * status flags and suspend callbacks to open or delete it, ordered by load time.
 */
package fleet.frontend.workspace

import com.intellij.openapi.util.Comparing
import com.jetbrains.rhizomedb.Indexed
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique

import fleet.api.WorkspaceId
import fleet.dock.api.ShipId

import kotlin.Unit

interface RecentWorkspace : LegacyEntity, Comparable<RecentWorkspace> {
  /**
   * The comparison is negated, so a later loadedDate sorts first: 200 against 100 compares
   * positive, and negating it gives negative.
   */
  override fun compareTo(other: RecentWorkspace): Int = -Comparing.compare(loadedDate, other.loadedDate)

  var locations: List<String>
  var scratchNames: List<String>
  var name: String?
  var originalName: String
  @Indexed
  var workspaceId: WorkspaceId
  var open: suspend (OpenWorkspaceParams) -> kotlin.Unit
  var loadedDate: Long?
  var running: Boolean
  var remoteStatus: WorkspaceRemoteStatus?
  var onDelete: suspend () -> Unit
  var hiddenFromSystemDock: Boolean
  @Unique
  var shipId: ShipId

  val isEmpty: Boolean
    get() = locations.isEmpty() && scratchNames.isEmpty()
}
