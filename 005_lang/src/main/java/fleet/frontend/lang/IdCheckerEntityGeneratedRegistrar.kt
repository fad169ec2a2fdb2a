/*
 * Registers the IdCheckerEntity schema. It declares the supertypes and attaches the interface
 * properties to any attributes already registered under them. It then declares the idChecker and
 * languageId attributes under their qualified names. Finally it returns a schema object holding
 * the resolved attribute ids, which serves as the factory for entity instances.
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

internal object IdCheckerEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(IdCheckerEntity::class)
    // When no attribute is registered yet for the property, the lookup yields null and the attach
    // step is skipped.
    RTfindAttribute(IdCheckerEntity::languageId)?.let {
      RTaddPropertyToAttribute(it, IdCheckerEntity::languageId)
    }
    RTfindAttribute(IdCheckerEntity::idChecker)?.let {
      RTaddPropertyToAttribute(it, IdCheckerEntity::idChecker)
    }
    RTdeclareAttribute(
      IdCheckerEntity::idChecker,
      "fleet.frontend.lang.IdCheckerEntity/idChecker",
      RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(
      IdCheckerEntity::languageId,
      "fleet.frontend.lang.IdCheckerEntity/languageId",
      RTSchemaConstructor(false, false, true, false, false, false, true, false))
    // Both lookups are forced non-null because the attributes were declared just above. The ids
    // are widened to Long for the schema object.
    return IdCheckerEntityGeneratedSchema(
      idCheckerAttr = RTfindAttribute(IdCheckerEntity::idChecker)!!.toLong(),
      languageIdAttr = RTfindAttribute(IdCheckerEntity::languageId)!!.toLong()
    )
  }
}
