package fleet.frontend.code.daemon.ui

import fleet.common.document.EditorEntity
import fleet.common.document.RefactoringUndoGroupKey
import andel.undo.UndoGroupKey
import fleet.frontend.editor.components.showEditorNotification
import fleet.frontend.editor.multiCaret
import fleet.frontend.layout.ShowOpts
import fleet.frontend.navigation.navigate
import fleet.frontend.util.applyDiff
import fleet.kernel.change
import fleet.protocol.code.daemon.DaemonApi
import fleet.util.UID
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

/**
 * Does what applying a quick fix (or a refactoring) asks, in order: applies its diffs, navigates, runs its
 * commands on the document's daemons and shows its hints over [editor]. The diffs make one undo step, under
 * [undoGroupKey] or else a key of its own named [name].
 */
suspend fun runQuickFixActions(
  actions: List<DaemonApi.QuickFixResponseAction>,
  editor: EditorEntity,
  coroutineScope: CoroutineScope,
  undoGroupKey: UndoGroupKey? = null,
  name: String,
) {
  val groupKey = undoGroupKey ?: RefactoringUndoGroupKey(UID.random(), name)
  for (action in actions) {
    when (action) {
      is DaemonApi.ApplyDiffAction -> applyDiff(action.diff, groupKey, editor)
      is DaemonApi.NavigateAction -> navigate(action.location, ShowOpts())
      is DaemonApi.LspCommandAction -> executeQuickFixActions(Ref.ObjectRef<EditorEntity>().apply { element = editor }, action)
      is DaemonApi.EditorHint -> change {
        showEditorNotification(editor, editor.multiCaret.primaryCaret.offset, null, action.text)
      }
    }
  }
}
