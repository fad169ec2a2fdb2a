/*
 * Packages an editor's selection update as a reusable change function that runs it inside the
 * shared scope of the given change.
 */
package fleet.frontend.code.daemon

import com.jetbrains.rhizomedb.ChangeScope
import fleet.common.document.EditorEntity
import fleet.kernel.shared

private class DocumentDaemonSelectionChange(private val editor: EditorEntity) : (ChangeScope) -> Unit {
  override fun invoke(changeScope: ChangeScope) {
    changeScope.shared {
      editor.updateSelection()
    }
  }
}
