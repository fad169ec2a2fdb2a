/*
 * Registers the schema for AstSyntaxAdditionEntity. It declares the entity's supertypes and
 * attaches its documentSyntax property to the attribute already registered for
 * SyntaxAdditionEntity. It then builds a factory that holds that attribute's id.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object AstSyntaxAdditionEntityGeneratedRegistrar: SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(SyntaxAdditionEntity::class)
    RTsuperclass(AstSyntaxAdditionEntity::class)
    RTfindAttribute(SyntaxAdditionEntity::documentSyntax)?.let {
      RTaddPropertyToAttribute(
        it, AstSyntaxAdditionEntity::documentSyntax)
    }
    // The !! requires that SyntaxAdditionEntity's documentSyntax attribute was declared before
    // this runs. The ?.let above skips that case quietly, but this line throws.
    return AstSyntaxAdditionEntityGeneratedSchema(RTfindAttribute(SyntaxAdditionEntity::documentSyntax)!!.toLong())
  }
}
