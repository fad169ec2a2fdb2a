/*
 * Holds the id of the backspace handlers attribute and creates entity instances that read it.
 */
package fleet.frontend.editor.typing

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class BackspaceHandlersEntityGeneratedSchema(val backspaceHandlersAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = BackspaceHandlersEntityGeneratedImpl(eid, initialized, this)
}
