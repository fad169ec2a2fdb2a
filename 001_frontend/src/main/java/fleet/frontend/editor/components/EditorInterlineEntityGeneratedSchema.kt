/*
 * Stores the three attribute ids computed at registration. create wraps each entity id in a new
 * implementation object that reads and writes its attributes through these ids.
 */
package fleet.frontend.editor.components

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class EditorInterlineEntityGeneratedSchema(editorAttr: Long, interlineIdAttr: Long, lineBasedHeightAttr: Long) : EntityFactory {
  val editorAttr: Long
  val interlineIdAttr: Long
  val lineBasedHeightAttr: Long
  init {
    this.editorAttr = editorAttr
    this.interlineIdAttr = interlineIdAttr
    this.lineBasedHeightAttr = lineBasedHeightAttr
  }

  override fun create(eid: Int, isInit: Boolean): Entity {
    return EditorInterlineEntityGeneratedImpl(eid, isInit, this)
    }
}
