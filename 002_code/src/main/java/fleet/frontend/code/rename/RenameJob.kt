/*
 * Runs a rename session and, whatever its outcome, finishes it in one change on the plugin scope.
 * Errors from the session are logged, not rethrown. In auto-rename-on-typing mode with a verdict,
 * the renamed range gets the stored finish text. The caret is then moved to match the rename input
 * editor, and the collected undo keys are grouped before the entity is deleted.
 */
package fleet.frontend.code.rename

import andel.editor.replaceRange
import andel.editor.setCaretAtOffset
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl
import com.jetbrains.rhizomedb.takeIfExists
import fleet.common.document.RefactoringUndoGroupKey
import fleet.common.document.RenameEndUndoGroupKey
import fleet.common.document.textRange
import fleet.frontend.editor.edit
import fleet.frontend.editor.multiCaret
import fleet.kernel.plugins.PluginScope
import fleet.kernel.shared
import fleet.util.async.catching

private class RenameJob(private val pluginScope: PluginScope, private val entity: RenameNewSessionEntity) {
  suspend fun run() {
    try {
      catching {
        runRenameSession(entity, pluginScope)
      }.onFailure {
        RenameSessionEntity.logger.error(it)
      }
    }
    finally {
      // Finish the session in the initial editor and drop the session entity, whether the rename succeeded or not
      pluginScope.changeAsync {
        takeIfExists(entity)?.let { session ->
          session.initialEditor?.let { editorEntity ->
            takeIfExists(editorEntity)?.let { editor ->
              if (entity.autoRenameOnTypingMode && entity.verdict != null) {
                // Uses the first finish-text entity linked to this session; first() throws when
                // there is none.
                val finishText = DbContext.threadBound.impl
                  .lookupImpl(AutoRenameFinishText::session, entity, AutoRenameFinishText::class)
                  .first().content
                entity.initialEditor?.edit(this, RefactoringUndoGroupKey(entity.uid, "Finish auto rename")) {
                  document.replaceRange(entity.leafRangeMarker.textRange, finishText)
                }
              }

              // Caret offset in the first rename input editor for this session, or null if there
              // is none; it is added to the range start below.
              val relativeCaretOffset = DbContext.threadBound.impl
                .lookupImpl(RenameInputTextEntity::session, entity, RenameInputTextEntity::class)
                .firstOrNull()?.value?.editor?.multiCaret?.primaryCaret?.offset

              // Moves the caret only while the initial editor's caret is still inside the renamed
              // range, e.g. range start 40 plus input offset 3 gives 43.
              if(relativeCaretOffset != null && entity.leafRangeMarker.textRange.contains(editor.multiCaret.primaryCaret.offset)){
                entity.initialEditor?.edit(this, RefactoringUndoGroupKey(entity.uid, "Move caret after")) {
                  setCaretAtOffset(entity.leafRangeMarker.textRange.start + relativeCaretOffset)
                }
              }

              val undoGroupkeys = collectUndoItems(editor, entity.uid)

              // Empty edit whose only purpose is to record the collected undo keys under the
              // rename-end key.
              entity.initialEditor?.edit(this, RenameEndUndoGroupKey(entity.uid, undoGroupkeys)) {}
            }
          }
        }
        // Runs even when the entity or its editor no longer exists.
        shared {
          delete(entity)
        }
      }
    }
  }
}

internal suspend fun renameJob(pluginScope: PluginScope, entity: RenameNewSessionEntity) = RenameJob(pluginScope, entity).run()
