package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

/**
 * The attribute ids of CompletionSessionEntity, in the order its registrar passes them; it makes
 * the entity views.
 */
class CompletionSessionEntityGeneratedSchema(
  val documentAttr: Long,
  val editorAttr: Long,
  val anchorAttr: Long,
  val pointAttr: Long,
  val cancellableEditorSagaEntityAttr: Long,
  val cleanupTriggerAttr: Long,
  val restartCommandsAttr: Long,
  val showAboveAttr: Long,
  val showDocumentationAttr: Long,
  val subSessionAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = CompletionSessionEntityGeneratedImpl(eid, initialized, this)
}
