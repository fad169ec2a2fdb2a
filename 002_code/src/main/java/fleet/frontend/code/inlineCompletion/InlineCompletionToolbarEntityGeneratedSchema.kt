package fleet.frontend.code.inlineCompletion

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

/** One attribute id per property, in the order the registrar passes them. */
class InlineCompletionToolbarEntityGeneratedSchema(
  val documentAttr: Long,
  val editorAttr: Long,
  val anchorAttr: Long,
  val pointAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = InlineCompletionToolbarEntityGeneratedImpl(eid, initialized, this)
}
