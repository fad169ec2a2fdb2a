/*
 * Builds the database schema for TerminalTabEntity and returns the factory that creates its
 * entities. It first registers LegacyEntity and TerminalTabEntity as supertypes. It then links any
 * attribute it already finds for a property to that property. Next it declares one attribute per
 * property, with a name and a set of flags. Finally it looks up all six attribute ids to construct
 * TerminalTabEntityGeneratedSchema, and those final lookups depend on the declarations having run
 * before them.
 */
package fleet.frontend.run.impl.terminal

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object TerminalTabEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, TerminalTabEntity::class)
    // A lookup may return null. In that case ?.let skips the linking, and the attribute comes only
    // from the declaration below.
    RTfindAttribute(this@registerSchema, TerminalTabEntity::runTaskRequestEntity)?.let {
      RTaddPropertyToAttribute(this@registerSchema, it, TerminalTabEntity::runTaskRequestEntity)
    }
    RTfindAttribute(this@registerSchema, TerminalTabEntity::owner)?.let {
      RTaddPropertyToAttribute(this@registerSchema, it, TerminalTabEntity::owner)
    }
    RTfindAttribute(this@registerSchema, TerminalTabEntity::tooltipText)?.let {
      RTaddPropertyToAttribute(this@registerSchema, it, TerminalTabEntity::tooltipText)
    }
    RTfindAttribute(this@registerSchema, TerminalTabEntity::profile)?.let {
      RTaddPropertyToAttribute(this@registerSchema, it, TerminalTabEntity::profile)
    }
    RTfindAttribute(this@registerSchema, TerminalTabEntity::terminalLayoutId)?.let {
      RTaddPropertyToAttribute(this@registerSchema, it, TerminalTabEntity::terminalLayoutId)
    }
    RTfindAttribute(this@registerSchema, TerminalTabEntity::hasError)?.let {
      RTaddPropertyToAttribute(this@registerSchema, it, TerminalTabEntity::hasError)
    }
    // Each attribute name is the interface's full name, a slash and the property name. hasError is
    // a plain required value: it is not a reference, not unique and not indexed.
    RTdeclareAttribute_fnNvajE(this, TerminalTabEntity::hasError, "fleet.frontend.run.impl.terminal.TerminalTabEntity/hasError", RTSchemaConstructor(
      cascadeDelete = false,
      isEntityRef = false,
      isIndexingRemove = false,
      isIndexingAdd = false,
      isIndexingRef = false,
      isUnique = false,
      isRequired = true,
      isComponent = false,
    ))
    // owner is an entity reference marked unique. isRequired is false, which matches the nullable
    // property type.
    RTdeclareAttribute_fnNvajE(this, TerminalTabEntity::owner, "fleet.frontend.run.impl.terminal.TerminalTabEntity/owner", RTSchemaConstructor(
      cascadeDelete = false,
      isEntityRef = true,
      isIndexingRemove = false,
      isIndexingAdd = false,
      isIndexingRef = false,
      isUnique = true,
      isRequired = false,
      isComponent = false,
    ))
    // profile is neither a reference nor required, which matches its nullable type.
    RTdeclareAttribute_fnNvajE(this, TerminalTabEntity::profile, "fleet.frontend.run.impl.terminal.TerminalTabEntity/profile", RTSchemaConstructor(
      cascadeDelete = false,
      isEntityRef = false,
      isIndexingRemove = false,
      isIndexingAdd = false,
      isIndexingRef = false,
      isUnique = false,
      isRequired = false,
      isComponent = false,
    ))
    // runTaskRequestEntity has the same flags as owner except that it is required, which matches
    // its non-null type.
    RTdeclareAttribute_fnNvajE(this, TerminalTabEntity::runTaskRequestEntity, "fleet.frontend.run.impl.terminal.TerminalTabEntity/runTaskRequestEntity", RTSchemaConstructor(
      cascadeDelete = false,
      isEntityRef = true,
      isIndexingRemove = false,
      isIndexingAdd = false,
      isIndexingRef = false,
      isUnique = true,
      isRequired = true,
      isComponent = false,
    ))
    // terminalLayoutId is the only attribute here with isIndexingRemove set. It is required and is
    // not a reference.
    RTdeclareAttribute_fnNvajE(this, TerminalTabEntity::terminalLayoutId, "fleet.frontend.run.impl.terminal.TerminalTabEntity/terminalLayoutId", RTSchemaConstructor(
      cascadeDelete = false,
      isEntityRef = false,
      isIndexingRemove = true,
      isIndexingAdd = false,
      isIndexingRef = false,
      isUnique = false,
      isRequired = true,
      isComponent = false,
    ))
    // tooltipText is a required plain value with every indexing flag off.
    RTdeclareAttribute_fnNvajE(this, TerminalTabEntity::tooltipText, "fleet.frontend.run.impl.terminal.TerminalTabEntity/tooltipText", RTSchemaConstructor(
      cascadeDelete = false,
      isEntityRef = false,
      isIndexingRemove = false,
      isIndexingAdd = false,
      isIndexingRef = false,
      isUnique = false,
      isRequired = true,
      isComponent = false,
    ))
    // The !! assertions rely on every attribute having been declared above. Each found id is
    // converted to Long for the schema's fields.
    return TerminalTabEntityGeneratedSchema(
      hasErrorAttr = RTfindAttribute(this@registerSchema, TerminalTabEntity::hasError)!!.toLong(),
      ownerAttr = RTfindAttribute(this@registerSchema, TerminalTabEntity::owner)!!.toLong(),
      profileAttr = RTfindAttribute(this@registerSchema, TerminalTabEntity::profile)!!.toLong(),
      runTaskRequestEntityAttr = RTfindAttribute(this@registerSchema, TerminalTabEntity::runTaskRequestEntity)!!.toLong(),
      terminalLayoutIdAttr = RTfindAttribute(this@registerSchema, TerminalTabEntity::terminalLayoutId)!!.toLong(),
      tooltipTextAttr = RTfindAttribute(this@registerSchema, TerminalTabEntity::tooltipText)!!.toLong(),
    )
  }
}
