package fleet.frontend.user

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import fleet.kernel.DurableEntity
import fleet.kernel.SharedEntity

// GENERATED; do not edit

object HostUserEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(DurableEntity::class)
    RTsuperclass(SharedEntity::class)
    RTsuperclass(HostUserEntity::class)
    RTfindAttribute(HostUserEntity::user)?.let { conflicting -> RTaddPropertyToAttribute(conflicting, HostUserEntity::user) }
    RTfindAttribute(DurableEntity::uid)?.let { conflicting -> RTaddPropertyToAttribute(conflicting, HostUserEntity::uid) }
    RTdeclareAttribute(HostUserEntity::user, "fleet.frontend.user.HostUserEntity/user", RTSchemaConstructor(
      false, true, false, false, false, true, true, false
    ))

    return HostUserEntityGeneratedSchema(RTfindAttribute(DurableEntity::uid)!!.toLong(), RTfindAttribute(HostUserEntity::user)!!.toLong())
  }
}
