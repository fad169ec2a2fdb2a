/*
 * Builds the database schema for the channel entity. It names the entity's supertypes, links each
 * property to any attribute that already exists, and declares both attributes under names of the
 * form "<interface name>/<property>". It then returns a factory that holds the resolved attribute
 * ids.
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

object DebugSessionChannelEntityGeneratedRegistrar: SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(DebugSessionChannelEntity::class)
    // The lookup can return null when no attribute exists yet. In that case, let skips the
    // linking.
    RTfindAttribute(DebugSessionChannelEntity::channel)?.let { RTaddPropertyToAttribute(it, DebugSessionChannelEntity::channel) }
    RTfindAttribute(DebugSessionChannelEntity::sessionEntity)?.let { RTaddPropertyToAttribute(it, DebugSessionChannelEntity::sessionEntity) }
    RTdeclareAttribute(DebugSessionChannelEntity::channel, "fleet.frontend.debug.DebugSessionChannelEntity/channel", RTSchemaConstructor(
      false,
      false,
      false,
      false,
      false,
      false,
      true,
      false))
    // These flags differ from the channel flags only in the second and sixth positions.
    RTdeclareAttribute(DebugSessionChannelEntity::sessionEntity, "fleet.frontend.debug.DebugSessionChannelEntity/sessionEntity", RTSchemaConstructor(
      false,
      true,
      false,
      false,
      false,
      true,
      true,
      false))
    // The !! throws if either attribute was not registered by the declarations above. The ids are
    // widened to Long to match the schema fields.
    return DebugSessionChannelEntityGeneratedSchema(RTfindAttribute(DebugSessionChannelEntity::channel)!!.toLong(), RTfindAttribute(DebugSessionChannelEntity::sessionEntity)!!.toLong())
  }

}
