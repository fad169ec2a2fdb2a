/*
 * Builds the IndenterEntity schema in order: it records the supertypes, attaches both properties
 * to any attributes already present, and declares both attributes by name. It then reads their ids
 * back into the factory it returns.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object IndenterEntityGeneratedRegistrar: SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, IndenterEntity::class)
    // If the builder already holds a languageId attribute, the property is attached to it;
    // otherwise the let block is skipped.
    RTfindAttribute(this, IndenterEntity::languageId)?.let {
      RTaddPropertyToAttribute(this, it, IndenterEntity::languageId)
    }
    RTfindAttribute(this, IndenterEntity::indenter)?.let {
      RTaddPropertyToAttribute(this, it, IndenterEntity::indenter)
    }
    RTdeclareAttribute(this, IndenterEntity::indenter,
        "fleet.frontend.lang.IndenterEntity/indenter",
        RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The only flag that differs from the indenter declaration is the fourth, which is set here
    // for languageId, the property marked @Unique.
    RTdeclareAttribute(this, IndenterEntity::languageId,
        "fleet.frontend.lang.IndenterEntity/languageId",
        RTSchemaConstructor(false, false, false, true, false, false, true, false))
    // These lookups run after both declarations; each !! throws if its attribute is still missing.
    return IndenterEntityGeneratedSchema(RTfindAttribute(this, IndenterEntity::indenter)!!.toLong(),
        RTfindAttribute(this, IndenterEntity::languageId)!!.toLong())
  }
}
