/*
 * Keeps the editor attribute id found at registration and builds listener entities that all point
 * back to this schema for reading and writing it.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

@Suppress("UNCHECKED_CAST")
internal class EditorCommandListenerEntityGeneratedSchema constructor(editorAttr: Long) : EntityFactory {
  public override fun create(eid: Int, initialized: Boolean): Entity = EditorCommandListenerEntityGeneratedImpl(eid = eid, initialized = initialized, entitySchema = this)

  public val editorAttr: Long

  init {
    this.editorAttr = editorAttr
  }
}
