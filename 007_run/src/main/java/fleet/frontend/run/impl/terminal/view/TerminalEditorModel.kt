/*
 * Adapts the terminal state to the editor model API. Reads return the current editor snapshot
 * without reactive tracking, and edits are queued on the state's update-command channel, which
 * returns a Job that finishes once the edit has run.
 */
package fleet.frontend.run.impl.terminal.view

import andel.editor.Editor
import andel.editor.MutableEditor
import fleet.frontend.run.impl.terminal.TerminalState
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import noria.Cell
import noria.readNonReactive
import noria.ui.components.editor.EditorModel

class TerminalEditorModel internal constructor(private val terminalStateCell: Cell<TerminalState>) : EditorModel {
  override val editor: Editor
    get() = terminalStateCell.readNonReactive().simpleEditorState

  override fun mutate(f: (MutableEditor) -> Unit): Job {
    val done: CompletableDeferred<Unit> = CompletableDeferred()
    // trySend never suspends; require throws if the channel rejects the command, for example when
    // it is full or closed.
    require(terminalStateCell.readNonReactive().updateCommands.trySend(element = fun (editor: MutableEditor): Unit {
      try {
        f(editor)
        done.complete(value = Unit)
      }
      catch (t: Throwable) {
        // A failing edit fails the returned Job and is also rethrown to the code running the
        // command.
        done.completeExceptionally(t)
        throw t
      }
    }).isSuccess)
    return done
  }
}
