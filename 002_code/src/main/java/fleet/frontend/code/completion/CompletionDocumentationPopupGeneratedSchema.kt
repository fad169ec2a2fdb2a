/*
 * Holds the ten attribute ids of the documentation popup, named as the registrar passes them, and
 * gives itself to each entity view it creates for an eid.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class CompletionDocumentationPopupGeneratedSchema(
  val anchorAttr: Long,
  val pointAttr: Long,
  val documentAttr: Long,
  val editorAttr: Long,
  val contentAttr: Long,
  val errorMessagesAttr: Long,
  val fixesCountAttr: Long,
  val applyAltEnterAttr: Long,
  val applyPrimaryFixAttr: Long,
  val completionSessionAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = CompletionDocumentationPopupGeneratedImpl(eid, initialized, this)
}
