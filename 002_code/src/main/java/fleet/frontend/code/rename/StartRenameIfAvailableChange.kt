/*
 * Change that starts a rename session in an editor only when renameCanBeStarted allows it. If the
 * check fails, nothing happens. If it passes, the preview of the editor's owning tab is reset
 * first, and then startRenameSession receives all the stored arguments unchanged.
 */
package fleet.frontend.code.rename

import andel.CapturedTextRange
import com.jetbrains.rhizomedb.ChangeScope
import fleet.common.document.EditorEntity
import fleet.frontend.editor.layout
import fleet.frontend.editor.ownerTab
import fleet.frontend.layout.resetPreviewForTab

private class StartRenameIfAvailableChange(private val editor: EditorEntity,
                                           private val invokeOnUsages: Boolean,
                                           private val autoRenameOnTypingMode: Boolean,
                                           private val isDependentRename: Boolean,
                                           private val initialLeafText: CharSequence,
                                           private val initialLeafRange: CapturedTextRange,
                                           ) : (ChangeScope) -> Unit {
  override fun invoke(changeScope: ChangeScope) {
    if (renameCanBeStarted(editor)) {
      // Skipped when the editor has no layout or the layout has no owning tab; the session still
      // starts.
      editor.layout?.ownerTab()?.also { tab ->
        changeScope.resetPreviewForTab(tab)
      }
      changeScope.startRenameSession(editor, invokeOnUsages, autoRenameOnTypingMode, isDependentRename, initialLeafText, initialLeafRange)
    }
  }
}
