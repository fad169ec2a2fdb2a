/*
 * Registers RunConfigSchemaEntity with the database schema builder and returns a schema object
 * holding its keys and schema attributes. Superclasses are named first, then any attributes
 * already present are bound to the properties, and then both attributes are declared.
 */
package fleet.frontend.run.impl.config

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

public object RunConfigSchemaEntityGeneratedRegistrar : SchemaRegistrar{
public override fun SchemaBuilder.registerSchema() : EntityFactory {
  RTsuperclass(LegacyEntity::class)
  RTsuperclass(RunConfigSchemaEntity::class)
  RTfindAttribute(RunConfigSchemaEntity::keys)?.let { attribute ->
    RTaddPropertyToAttribute(attribute, RunConfigSchemaEntity::keys)
  }
  RTfindAttribute(RunConfigSchemaEntity::schema)?.let { attribute ->
    RTaddPropertyToAttribute(attribute, RunConfigSchemaEntity::schema)
  }
  // Each attribute is named by the interface's fully qualified name, a slash and the property
  // name.
  RTdeclareAttribute_fnNvajE(RunConfigSchemaEntity::keys, "fleet.frontend.run.impl.config.RunConfigSchemaEntity/keys", RTSchemaConstructor(false, false, false, false, false, false, true, false))
  RTdeclareAttribute_fnNvajE(RunConfigSchemaEntity::schema, "fleet.frontend.run.impl.config.RunConfigSchemaEntity/schema", RTSchemaConstructor(false, false, false, false, false, false, true, false))
  // Both attributes were declared just above, so these lookups are expected to succeed; a missing
  // one throws NullPointerException.
  return RunConfigSchemaEntityGeneratedSchema(RTfindAttribute(RunConfigSchemaEntity::keys)!!,
                  RTfindAttribute(RunConfigSchemaEntity::schema)!!)
}
}
