package fleet.frontend.editor.components

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.document.EditorEntity
import noria.model.components.ListScrollCommand

/**
 * The open problems list of one editor: which problem the list cursor is on, where the list is to
 * scroll, the caret offset last shown, the severities filtered in, a pending cursor move and
 * whether the primary fix of the current problem is to be applied.
 */
interface ProblemsViewEntity : LegacyEntity {
  @CascadeDeleteBy
  var editor: EditorEntity
  var cursorKey: Any?
  var scrollCommand: ListScrollCommand?
  var currentOffset: Long
  var filters: Set<DaemonInfoType>
  var cursorMove: Int?
  var applyPrimaryFix: Boolean
}
