/*
 * Registers the DebugSessionLayoutEntity type with a SchemaBuilder and returns the factory that
 * creates its instances. It names the supertypes first, then binds each property to an attribute
 * already known for it, and then declares the three attributes under their qualified names.
 * Finally it reads the attribute ids back into a DebugSessionLayoutEntityGeneratedSchema, which
 * the instance class uses for every read and write.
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

object DebugSessionLayoutEntityGeneratedRegistrar: SchemaRegistrar  {
  override fun SchemaBuilder.registerSchema(): EntityFactory =
    with (this@registerSchema) {
      RTsuperclass(LegacyEntity::class)
      RTsuperclass(DebugSessionLayoutEntity::class)
      // The property is attached only when a lookup finds an attribute; a null result skips the
      // step.
      RTfindAttribute(DebugSessionLayoutEntity::session)?.let { RTaddPropertyToAttribute(it, DebugSessionLayoutEntity::session) }
      RTfindAttribute(DebugSessionLayoutEntity::focusPlace)?.let { RTaddPropertyToAttribute(it, DebugSessionLayoutEntity::focusPlace) }
      RTfindAttribute(DebugSessionLayoutEntity::watchesFocusPlace)?.let { RTaddPropertyToAttribute(it, DebugSessionLayoutEntity::watchesFocusPlace) }
      RTdeclareAttribute(DebugSessionLayoutEntity::focusPlace, "fleet.frontend.debug.DebugSessionLayoutEntity/focusPlace", RTSchemaConstructor(false, false, false, false, false, false, true, false))
      RTdeclareAttribute(DebugSessionLayoutEntity::session, "fleet.frontend.debug.DebugSessionLayoutEntity/session", RTSchemaConstructor(false, true, false, false, false, true, true, false))
      RTdeclareAttribute(DebugSessionLayoutEntity::watchesFocusPlace, "fleet.frontend.debug.DebugSessionLayoutEntity/watchesFocusPlace", RTSchemaConstructor(false, false, false, false, false, false, true, false))
      // Each lookup should find an id here, since the attributes were declared just above; a null
      // would throw at the !!.
      DebugSessionLayoutEntityGeneratedSchema(RTfindAttribute(DebugSessionLayoutEntity::focusPlace)!!.toLong(), RTfindAttribute(DebugSessionLayoutEntity::session)!!.toLong(), RTfindAttribute(DebugSessionLayoutEntity::watchesFocusPlace)!!.toLong())
    }
}
