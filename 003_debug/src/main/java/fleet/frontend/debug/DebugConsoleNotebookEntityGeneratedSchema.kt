package fleet.frontend.debug

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

/**
 * Holds the registered attribute ids of DebugConsoleNotebookEntity, its own and those of
 * NotebookEntity, and creates entities bound to them.
 */
class DebugConsoleNotebookEntityGeneratedSchema(
  val activeFrameAttr: Long,
  val lastNoteAttr: Long,
  val promptDocumentAttr: Long,
  val promptScratchDocumentAttr: Long,
  val runNodeEntityAttr: Long,
  val variableFilterAttr: Long,
  val notebookIdAttr: Long,
  val parentAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = DebugConsoleNotebookEntityGeneratedImpl(eid, initialized, this)
}
