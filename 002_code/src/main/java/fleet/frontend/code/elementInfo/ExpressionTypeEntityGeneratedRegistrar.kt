/*
 * Registers the ExpressionTypeEntity schema with a schema builder. It records the supertypes and
 * binds each property to any attribute already declared for it. It then declares both attributes
 * under qualified string names with their flag sets. Finally it looks up the resulting attribute
 * ids to build the schema object that serves as the entity factory.
 */
package fleet.frontend.code.elementInfo

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object ExpressionTypeEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(ExpressionTypeEntity::class)
    // Bind the properties to attributes that are already declared
    this.RTfindAttribute(ExpressionTypeEntity::range)?.let { RTaddPropertyToAttribute(it, ExpressionTypeEntity::range) }
    this.RTfindAttribute(ExpressionTypeEntity::presentation)?.let { RTaddPropertyToAttribute(it, ExpressionTypeEntity::presentation) }
    RTdeclareAttribute(ExpressionTypeEntity::presentation,
      "fleet.frontend.code.elementInfo.ExpressionTypeEntity/presentation",
      RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The range flags match the presentation flags except in the second, fifth and sixth
    // positions, which are true only for range.
    RTdeclareAttribute(ExpressionTypeEntity::range,
      "fleet.frontend.code.elementInfo.ExpressionTypeEntity/range",
      RTSchemaConstructor(false, true, false, false, true, true, true, false))
    // The !! lookups throw if either attribute is missing, but both were declared just above, so
    // both ids resolve here.
    return ExpressionTypeEntityGeneratedSchema(
      presentationAttr = this.RTfindAttribute(ExpressionTypeEntity::presentation)!!.toLong(),
      rangeAttr = this.RTfindAttribute(ExpressionTypeEntity::range)!!.toLong(),
    )
  }
}
