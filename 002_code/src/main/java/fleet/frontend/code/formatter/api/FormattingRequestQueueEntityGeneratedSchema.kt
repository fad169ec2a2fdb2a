/*
 * Holds the two attribute ids and creates implementation entities that read and write through
 * them.
 */
package fleet.frontend.code.formatter.api

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class FormattingRequestQueueEntityGeneratedSchema(
  val editorAttr: Long,
  val flowAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = FormattingRequestQueueEntityGeneratedImpl(eid, initialized, this)
}
