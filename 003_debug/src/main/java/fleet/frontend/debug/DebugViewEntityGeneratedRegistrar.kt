/*
 * Registers the debug view entity's schema and returns the factory that builds its instances. It
 * declares the supertypes and links the two state properties to attributes already known. It then
 * declares all three attributes under fully qualified names, and finally looks up their ids and
 * packs them into the schema object.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object DebugViewEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, DebugViewEntity::class)
    // A null result means no attribute is known yet for this property, so nothing is linked and
    // the declaration below supplies it.
    val integer = RTfindAttribute(this, DebugViewEntity::processesListState)
    if (integer != null) RTaddPropertyToAttribute(this, integer, DebugViewEntity::processesListState)
    val integer1 = RTfindAttribute(this, DebugViewEntity::threadsTreeState)
    if (integer1 != null) RTaddPropertyToAttribute(this, integer1, DebugViewEntity::threadsTreeState)
    com.jetbrains.rhizomedb.impl.RTdeclareAttribute(this, DebugViewEntity::processesListState, "fleet.frontend.debug.DebugViewEntity/processesListState", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    com.jetbrains.rhizomedb.impl.RTdeclareAttribute(this, DebugViewEntity::threadsTreeState, "fleet.frontend.debug.DebugViewEntity/threadsTreeState", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // Its flags differ from those of the two state attributes only in the seventh argument.
    com.jetbrains.rhizomedb.impl.RTdeclareAttribute(this, DebugViewEntity::isFocused, "fleet.frontend.debug.DebugViewEntity/isFocused", RTSchemaConstructor(false, false, false, false, false, false, false, false))
    // Each lookup must succeed after the declarations above or the !! throws; the ids are widened
    // to Long for the schema.
    return DebugViewEntityGeneratedSchema(RTfindAttribute(this, DebugViewEntity::processesListState)!!.toLong(), RTfindAttribute(this, DebugViewEntity::threadsTreeState)!!.toLong(), RTfindAttribute(this, DebugViewEntity::isFocused)!!.toLong())
  }
}
