/*
 * Registers the database schema of SyntaxAdditionEntity: first its supertypes, then its
 * documentSyntax attribute, and returns a schema object that holds that attribute's id.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object SyntaxAdditionEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(SyntaxAdditionEntity::class)
    // If the documentSyntax attribute can already be found, this property is bound to it as well;
    // if not, the call does nothing.
    RTfindAttribute(SyntaxAdditionEntity::documentSyntax)?.let { RTaddPropertyToAttribute(it, SyntaxAdditionEntity::documentSyntax) }
    RTdeclareAttribute(
      SyntaxAdditionEntity::documentSyntax,
      "fleet.frontend.lang.SyntaxAdditionEntity/documentSyntax",
      RTSchemaConstructor(false, false, false, false, true, false, true, false))
    // The !! depends on the declaration just above having run. The attribute's id is handed on as
    // a Long.
    return SyntaxAdditionEntityGeneratedSchema(RTfindAttribute(SyntaxAdditionEntity::documentSyntax)!!.toLong())
  }
}
