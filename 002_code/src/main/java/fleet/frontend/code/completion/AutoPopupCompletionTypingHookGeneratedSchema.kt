/*
 * Holds the priority attribute id and hands itself to each view it makes for an eid.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class AutoPopupCompletionTypingHookGeneratedSchema(
  val priorityAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = AutoPopupCompletionTypingHookGeneratedImpl(eid, initialized, this)
}
