/*
 * Describes a notification for an edit that spans several files. It stores a reference into the
 * current user's global undo log and change statistics. It turns them into a status message whose
 * wording depends on whether that undo group has finished.
 */
package fleet.frontend.editor.undo

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.api.workspace.document.UndoApi
import fleet.common.document.GlobalUndoGroup
import fleet.common.document.globalUndoLog
import fleet.frontend.user.currentUser

interface CrossFileNotificationInfoEntity : LegacyEntity {
  var globalUndoLogRef: Long
  var stats: UndoApi.GlobalCommandStats
  var problems: List<String>

  /**
   * Takes the entry at globalUndoLogRef from the current user's global undo log; with null as
   * default, a missing entry counts as unfinished.
   */
  val finished get() = (globalUndoLog(currentUser()).nth(globalUndoLogRef, null) as GlobalUndoGroup?)?.finished ?: false

  /**
   * Both captions throw here, so message works only on subtypes that override fullCaption.
   */
  val caption: String get() = throw UnsupportedOperationException()
  val fullCaption: String get() = throw UnsupportedOperationException()

  val message
    get() =
      if (finished && stats.changedFiles != null && stats.createdFiles != null && stats.removedFiles != null && stats.movedFiles != null) {
        val statsString = listOfNotNull(
          stats.changedFiles?.takeIf { it > 0 }?.let { "$it files changed" },
          stats.createdFiles?.takeIf { it > 0 }?.let { "$it files created" },
          stats.removedFiles?.takeIf { it > 0 }?.let { "$it files removed" },
          stats.createdDirs?.takeIf { it > 0 }?.let { "$it directories created" },
          stats.removedDirs?.takeIf { it > 0 }?.let { "$it directories removed" },
          stats.movedFiles?.takeIf { it > 0 }?.let { "$it files moved" }
        ).let {
          if (it.isEmpty()) "Nothing changed"
          else it.joinToString(", ")
        }
        "$statsString during $fullCaption"
      }
      else if (finished && stats.affectedFiles != null) {
        "${stats.affectedFiles} files affected by $fullCaption"
      }
      else if (finished) {
        "Applied $fullCaption"
      }
      else if (stats.affectedFiles != null) {
        "Applying $fullCaption to ${stats.affectedFiles} files"
      }
      else {
        "Applying $fullCaption"
      }
}
