/*
 * Registers the schema for FrontendEntity and returns FrontendEntityGeneratedSchema as its
 * factory. The steps run in order: declare LegacyEntity and FrontendEntity as superclasses, bind
 * each property to an attribute the builder may already hold, declare both attributes under their
 * qualified names, and finally look up their ids.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

public object FrontendEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, FrontendEntity::class)
    // A null lookup skips the let block, so only attributes already present get the property
    // attached.
    RTfindAttribute(this, FrontendEntity::shipParams)?.let { RTaddPropertyToAttribute(this, it, FrontendEntity::shipParams) }
    RTfindAttribute(this, FrontendEntity::shipId)?.let { RTaddPropertyToAttribute(this, it, FrontendEntity::shipId) }
    RTdeclareAttribute_fnNvajE(
      builder = this,
      property = FrontendEntity::shipId,
      name = "fleet.frontend.FrontendEntity/shipId",
      schemaConstructor = RTSchemaConstructor(
        optional = false,
        indexed = false,
        in_set = false,
        semTypes = false,
        document = false,
        cannotModify = false,
        immutable = true,
        jvmReference = false
      )
    )
    // Unlike shipId, shipParams is declared with immutable off; every other flag matches.
    RTdeclareAttribute_fnNvajE(
      builder = this,
      property = FrontendEntity::shipParams,
      name = "fleet.frontend.FrontendEntity/shipParams",
      schemaConstructor = RTSchemaConstructor(
        optional = false,
        indexed = false,
        in_set = false,
        semTypes = false,
        document = false,
        cannotModify = false,
        immutable = false,
        jvmReference = false
      )
    )
    // The !! assumes the declarations above succeeded, so a missing attribute throws here.
    return FrontendEntityGeneratedSchema(
      shipIdAttr = RTfindAttribute(this, FrontendEntity::shipId)!!.toLong(),
      shipParamsAttr = RTfindAttribute(this, FrontendEntity::shipParams)!!.toLong()
    )
  }
}
