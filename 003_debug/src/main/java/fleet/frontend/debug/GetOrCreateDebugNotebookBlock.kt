/*
 * Finds or creates, inside a change scope, the debug console notebook for one run node. The
 * notebook is keyed by the run node's debugConsoleNotebookId and created under the given console
 * entity.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.lookupOne
import fleet.common.document.createScratch
import fleet.common.run.api.RunNodeEntity

internal class GetOrCreateDebugNotebookBlock(private val runNodeEntity: RunNodeEntity,
                                             private val debugConsoleEntity: DebugConsoleEntity) : (ChangeScope) -> DebugConsoleNotebookEntity {
  // Reuses the notebook of this run node if there is one, otherwise creates it.
  override fun invoke(changeScope: ChangeScope): DebugConsoleNotebookEntity {
    // Looks up the notebook whose notebookId equals the run node's notebook id. A found notebook
    // is re-pointed at this run node instance before it is returned, and nothing new is created.
    return lookupOne(debugNotebookIdProperty, runNodeEntity.debugConsoleNotebookId)?.also { it.runNodeEntity = runNodeEntity } ?: run {
      changeScope.new(DebugConsoleNotebookEntity::class) {
        // Storing the same id that the lookup uses means a later call finds this entity instead of
        // making a second one.
        this.notebookId = this@GetOrCreateDebugNotebookBlock.runNodeEntity.debugConsoleNotebookId
        this.parent = this@GetOrCreateDebugNotebookBlock.debugConsoleEntity
        this.runNodeEntity = this@GetOrCreateDebugNotebookBlock.runNodeEntity
        // Each new notebook gets its own fresh scratch document as its prompt.
        this.promptScratchDocument = changeScope.createScratch("", "debugger_note")
      }
    }
  }
}
