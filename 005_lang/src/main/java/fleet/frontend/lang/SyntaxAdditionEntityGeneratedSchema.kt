package fleet.frontend.lang

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

/**
 * SyntaxAdditionEntity is abstract: its entities are always of a subtype, which has its own factory.
 */
class SyntaxAdditionEntityGeneratedSchema(val documentSyntaxAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity =
    error("SyntaxAdditionEntity is abstract; create one of its subtypes")
}
