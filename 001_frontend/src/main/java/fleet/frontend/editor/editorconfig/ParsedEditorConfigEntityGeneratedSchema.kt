/*
 * Keeps the two attribute ids found at registration and hands itself to each
 * ParsedEditorConfigEntityGeneratedImpl it creates.
 */
package fleet.frontend.editor.editorconfig

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class ParsedEditorConfigEntityGeneratedSchema(
  val editorConfigAttr: Long,
  val editorConfigEntityAttr: Long
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = ParsedEditorConfigEntityGeneratedImpl(eid, initialized, this)
}
