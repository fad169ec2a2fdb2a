package fleet.frontend.actions

import fleet.common.document.EditorEntity
import noria.model.LastAppearedDataKey

/**
 * Data keys that debugger actions read from the action context: the line a gutter action was
 * invoked on, and the editor of a debugger input (a watch, an evaluated expression).
 */
object DebugDataKeys {
  val lineNumber: LastAppearedDataKey<Int> = LastAppearedDataKey("fleet.frontend/debug-line-number")
  val debugEditor: LastAppearedDataKey<EditorEntity> = LastAppearedDataKey("fleet.frontend/debug-editor")
}
