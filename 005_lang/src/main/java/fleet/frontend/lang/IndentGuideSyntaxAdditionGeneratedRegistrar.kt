/*
 * Registers the IndentGuideSyntaxAddition schema by declaring its supertypes. It links
 * documentSyntax to the attribute SyntaxAdditionEntity already owns rather than declaring a new
 * one, and returns a factory holding that attribute id.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object IndentGuideSyntaxAdditionGeneratedRegistrar: SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, SyntaxAdditionEntity::class)
    RTsuperclass(this, IndentGuideSyntaxAddition::class)
    RTfindAttribute(this, SyntaxAdditionEntity::documentSyntax)?.let {
      RTaddPropertyToAttribute(this, it, IndentGuideSyntaxAddition::documentSyntax)
    }
    // The !! throws if the documentSyntax attribute of SyntaxAdditionEntity cannot be found in
    // this builder.
    return IndentGuideSyntaxAdditionGeneratedSchema(RTfindAttribute(this,
        SyntaxAdditionEntity::documentSyntax)!!.toLong())
  }
}
