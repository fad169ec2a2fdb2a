/*
 * Holds the resolved documentSyntax attribute id and creates AstSyntaxAdditionEntityGeneratedImpl
 * instances bound to this schema.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class AstSyntaxAdditionEntityGeneratedSchema(
  val documentSyntaxAttr: Long,
) : EntityFactory {

  override fun create(eid: Int, initialized: Boolean): Entity {
    return AstSyntaxAdditionEntityGeneratedImpl(eid, initialized, this)
  }
}
