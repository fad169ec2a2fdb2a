/*
 * Keeps the three attribute ids of DocumentSyntaxEntity and makes entities that read them from
 * this schema.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class DocumentSyntaxEntityGeneratedSchema(
  val documentAttr: Long,
  val astAttr: Long,
  val syntaxKeyAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = DocumentSyntaxEntityGeneratedImpl(eid, initialized, this)
}
