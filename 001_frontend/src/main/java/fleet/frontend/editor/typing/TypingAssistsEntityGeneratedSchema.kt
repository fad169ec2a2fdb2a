/*
 * Holds the numeric attribute ids for the entity's five properties and acts as the factory that
 * builds implementations bound to these ids.
 */
package fleet.frontend.editor.typing

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

@Suppress("warnings")
class TypingAssistsEntityGeneratedSchema(
  val languageAttr: Long,
  val onBackspaceAttr: Long,
  val onCharAttr: Long,
  val onDeleteAttr: Long,
  val onEnterAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity =
    TypingAssistsEntityGeneratedImpl(eid, initialized, this)
}
