/*
 * Keeps the two attribute ids found at registration, and creates observer entities that hold this
 * schema so they can use those ids.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class CompletionSessionSelectedItemObserverGeneratedSchema : EntityFactory {
  val completionSessionAttr: Long

  val selectedItemAttr: Long

  override fun create(eid: Int, initialized: Boolean): Entity {
    return CompletionSessionSelectedItemObserverGeneratedImpl(eid, initialized, this)
  }

  constructor(completionSessionAttr: Long, selectedItemAttr: Long) {
    this.completionSessionAttr = completionSessionAttr
    this.selectedItemAttr = selectedItemAttr
  }
}
