/*
 * Registers the schema for MacroValueSupportEntity. It declares the supertypes, attaches each
 * property to an attribute that already exists, and then declares the four attributes with their
 * flags. Finally it looks up their ids to build the schema object that serves as the entity
 * factory.
 */
package fleet.frontend.run.impl.macro

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object MacroValueSupportEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, MacroValueSupportEntity::class)
    // A property is attached only when an attribute is already found for it; otherwise the call
    // does nothing.
    RTfindAttribute(this, MacroValueSupportEntity::hostId)?.also { RTaddPropertyToAttribute(this, it, MacroValueSupportEntity::hostId) }
    RTfindAttribute(this, MacroValueSupportEntity::source)?.also { RTaddPropertyToAttribute(this, it, MacroValueSupportEntity::source) }
    RTfindAttribute(this, MacroValueSupportEntity::userName)?.also { RTaddPropertyToAttribute(this, it, MacroValueSupportEntity::userName) }
    RTfindAttribute(this, MacroValueSupportEntity::tempDir)?.also { RTaddPropertyToAttribute(this, it, MacroValueSupportEntity::tempDir) }
    // hostId is declared unique and single-valued, matching its @Unique annotation.
    RTdeclareAttribute(this, MacroValueSupportEntity::hostId,"fleet.frontend.run.impl.macro.MacroValueSupportEntity/hostId", RTSchemaConstructor(unary = false,many = false,ordering = false,unique = true,indexed = false,cascadeDeleteBy = false,isFunctional = true,isNonTransactional = false))
    // source is declared many = true and cascadeDeleteBy = true, matching its @CascadeDeleteBy
    // annotation.
    RTdeclareAttribute(this, MacroValueSupportEntity::source,"fleet.frontend.run.impl.macro.MacroValueSupportEntity/source", RTSchemaConstructor(unary = false,many = true,ordering = false,unique = false,indexed = false,cascadeDeleteBy = true,isFunctional = true,isNonTransactional = false))
    RTdeclareAttribute(this, MacroValueSupportEntity::tempDir,"fleet.frontend.run.impl.macro.MacroValueSupportEntity/tempDir", RTSchemaConstructor(unary = false,many = false,ordering = false,unique = false,indexed = false,cascadeDeleteBy = false,isFunctional = true,isNonTransactional = false))
    // userName is the only attribute declared with isFunctional = false, and it is also the only
    // nullable property.
    RTdeclareAttribute(this, MacroValueSupportEntity::userName,"fleet.frontend.run.impl.macro.MacroValueSupportEntity/userName", RTSchemaConstructor(unary = false,many = false,ordering = false,unique = false,indexed = false,cascadeDeleteBy = false,isFunctional = false,isNonTransactional = false))
    // The !! lookups depend on the declarations above having run first. The ids are passed in the
    // order hostId, source, tempDir, userName, which must match the constructor parameters of the
    // schema class.
    return MacroValueSupportEntityGeneratedSchema(
      RTfindAttribute(this, MacroValueSupportEntity::hostId)!!.toLong(),
      RTfindAttribute(this, MacroValueSupportEntity::source)!!.toLong(),
      RTfindAttribute(this, MacroValueSupportEntity::tempDir)!!.toLong(),
      RTfindAttribute(this, MacroValueSupportEntity::userName)!!.toLong(),
    )
  }
}
