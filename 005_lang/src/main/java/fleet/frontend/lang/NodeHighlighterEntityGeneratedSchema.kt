/*
 * Entity factory returned by the registrar; it keeps both attribute ids and passes itself to every
 * NodeHighlighterEntityGeneratedImpl it creates.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class NodeHighlighterEntityGeneratedSchema(
  val highlighterAttr: Long,
  val languageIdAttr: Long
) : EntityFactory {
  
  override fun create(eid: Int, initialized: Boolean): Entity = NodeHighlighterEntityGeneratedImpl(eid, initialized, this)
}
