/*
 * Factory that creates IndentGuideSyntaxAdditionGeneratedImpl entities and hands each one this
 * object, so its accessors can find the documentSyntax attribute id.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class IndentGuideSyntaxAdditionGeneratedSchema(val documentSyntaxAttr: kotlin.Long):
    EntityFactory {
  override fun create(eid: kotlin.Int, initialized: kotlin.Boolean): Entity =
      IndentGuideSyntaxAdditionGeneratedImpl(eid, initialized, this)
}
