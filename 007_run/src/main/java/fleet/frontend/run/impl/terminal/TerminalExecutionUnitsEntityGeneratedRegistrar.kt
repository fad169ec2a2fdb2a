/*
 * Registers the schema for TerminalExecutionUnitsEntity on a SchemaBuilder and returns the factory
 * that creates its entities. It names LegacyEntity and the entity interface as superclasses, then
 * links each property to an attribute that is already found. It then declares both attributes and
 * looks up their ids to build a TerminalExecutionUnitsEntityGeneratedSchema.
 */
package fleet.frontend.run.impl.terminal

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object TerminalExecutionUnitsEntityGeneratedRegistrar : SchemaRegistrar {

  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(TerminalExecutionUnitsEntity::class)

    // When an attribute for runNodeEntity is already found, the property is attached to that id; a
    // null lookup skips this step.
    RTfindAttribute(TerminalExecutionUnitsEntity::runNodeEntity)?.let { attrId -> RTaddPropertyToAttribute(attrId, TerminalExecutionUnitsEntity::runNodeEntity) }

    RTfindAttribute(TerminalExecutionUnitsEntity::store)?.let { attrId -> RTaddPropertyToAttribute(attrId, TerminalExecutionUnitsEntity::store) }

    // runNodeEntity is the only attribute here that is passed isUnique and isListenable as true;
    // both attributes are single-valued and immutable.
    RTdeclareAttribute(TerminalExecutionUnitsEntity::runNodeEntity, name = "fleet.frontend.run.impl.terminal.TerminalExecutionUnitsEntity/runNodeEntity", schemaConstructor = RTSchemaConstructor(isCardMany = false, isUnique = true, isRef = false, isComponent = false, isIndexed = false, isListenable = true, isImmutable = true, isByKey = false))

    RTdeclareAttribute(TerminalExecutionUnitsEntity::store, name = "fleet.frontend.run.impl.terminal.TerminalExecutionUnitsEntity/store", schemaConstructor = RTSchemaConstructor(isCardMany = false, isUnique = false, isRef = false, isComponent = false, isIndexed = false, isListenable = false, isImmutable = true, isByKey = false))

    // These lookups run after the declarations so that both ids resolve; the !! throws if either
    // is still missing.
    return TerminalExecutionUnitsEntityGeneratedSchema(
      RTfindAttribute(TerminalExecutionUnitsEntity::runNodeEntity)!!.toLong(),
      RTfindAttribute(TerminalExecutionUnitsEntity::store)!!.toLong()
    )
  }

}
