/*
 * Registers the schema for TerminalFoldFactoryEntity and returns a
 * TerminalFoldFactoryEntityGeneratedSchema built from the id of its single factory attribute.
 * Superclasses come first, then any attribute already found is linked to the property. The
 * attribute is then declared, and only after that is its id looked up for the result.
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

object TerminalFoldFactoryEntityGeneratedRegistrar : SchemaRegistrar {

  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(TerminalFoldFactoryEntity::class)

    RTfindAttribute(TerminalFoldFactoryEntity::factory)?.let { attrId -> RTaddPropertyToAttribute(attrId, TerminalFoldFactoryEntity::factory) }

    // The factory attribute is single-valued, not unique, not listenable and immutable.
    RTdeclareAttribute(TerminalFoldFactoryEntity::factory, name = "fleet.frontend.run.impl.terminal.TerminalFoldFactoryEntity/factory", schemaConstructor = RTSchemaConstructor(isCardMany = false, isUnique = false, isRef = false, isComponent = false, isIndexed = false, isListenable = false, isImmutable = true, isByKey = false))

    return TerminalFoldFactoryEntityGeneratedSchema(
      RTfindAttribute(TerminalFoldFactoryEntity::factory)!!.toLong()
    )
  }

}
