/*
 * Registers the keymap entity's schema. It names LegacyEntity and FleetKeymapEntity as supertypes
 * and binds each property to any attribute the builder already knows. It then declares the four
 * attributes under fully qualified names and looks them up again to build the schema object that
 * later creates entity instances. The find steps run before the declare steps, so at that point a
 * property is bound only when its attribute existed beforehand.
 */
package fleet.frontend.keymap

import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass

object FleetKeymapEntityGeneratedRegistrar : com.jetbrains.rhizomedb.impl.SchemaRegistrar {
    override fun com.jetbrains.rhizomedb.impl.SchemaBuilder.registerSchema(): com.jetbrains.rhizomedb.impl.EntityFactory {
      RTsuperclass(this, com.jetbrains.rhizomedb.LegacyEntity::class)
      RTsuperclass(this, FleetKeymapEntity::class)
      // A null result skips binding, and the attribute is then left to the declaration below.
      RTfindAttribute(this, FleetKeymapEntity::id)?.let {
        x -> RTaddPropertyToAttribute(this, x, FleetKeymapEntity::id)
      }
      RTfindAttribute(this, FleetKeymapEntity::source)?.let {
        x -> RTaddPropertyToAttribute(this, x, FleetKeymapEntity::source)
      }
      RTfindAttribute(this, FleetKeymapEntity::presentableName)?.let {
        x -> RTaddPropertyToAttribute(this, x, FleetKeymapEntity::presentableName)
      }
      RTfindAttribute(this, FleetKeymapEntity::loader)?.let {
        x -> RTaddPropertyToAttribute(this, x, FleetKeymapEntity::loader)
      }
      RTdeclareAttribute(this, FleetKeymapEntity::id, "fleet.frontend.keymap.FleetKeymapEntity/id", RTSchemaConstructor(false, false, true, true, false, false, true, false))
      RTdeclareAttribute(this, FleetKeymapEntity::loader, "fleet.frontend.keymap.FleetKeymapEntity/loader", RTSchemaConstructor(false, false, false, false, false, false, true, false))
      RTdeclareAttribute(this, FleetKeymapEntity::presentableName, "fleet.frontend.keymap.FleetKeymapEntity/presentableName", RTSchemaConstructor(false, false, false, false, false, false, true, false))
      RTdeclareAttribute(this, FleetKeymapEntity::source, "fleet.frontend.keymap.FleetKeymapEntity/source", RTSchemaConstructor(false, false, false, false, false, false, true, false))
      // The !! assumes each declare call made its attribute findable. The ids are passed in the
      // schema constructor's order: id, loader, presentableName, source.
      return FleetKeymapEntityGeneratedSchema(RTfindAttribute(this, FleetKeymapEntity::id)!!.toLong(), RTfindAttribute(this, FleetKeymapEntity::loader)!!.toLong(), RTfindAttribute(this, FleetKeymapEntity::presentableName)!!.toLong(), RTfindAttribute(this, FleetKeymapEntity::source)!!.toLong())
    }
}
