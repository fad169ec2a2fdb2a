// Stand-in for the host's fleet.api.workspace.document.UndoApi: the undo service of the workspace, and what a
// command that touched several files did.
package fleet.api.workspace.document

import kotlinx.serialization.Serializable

interface UndoApi {
  @Serializable
  data class GlobalCommandStats(
    val affectedFiles: Int? = null,
    val changedFiles: Int? = null,
    val createdFiles: Int? = null,
    val removedFiles: Int? = null,
    val movedFiles: Int? = null,
    val createdDirs: Int? = null,
    val removedDirs: Int? = null,
  )
}
