/*
 * Holds the three attribute ids and serves as the factory that wraps each entity id in an
 * implementation bound to them.
 */
package fleet.frontend.code.inlineCompletion

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class InlineCompletionInterlineEntityGeneratedSchema(val completionEntityAttr: Long, val editorAttr: Long, val interlineIdAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = InlineCompletionInterlineEntityGeneratedImpl(eid, initialized, this)
}
