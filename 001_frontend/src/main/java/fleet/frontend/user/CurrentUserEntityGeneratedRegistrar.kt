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

// GENERATED; do not edit

object CurrentUserEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(CurrentUserEntity::class)
    RTfindAttribute(CurrentUserEntity::user)?.let { conflicting -> RTaddPropertyToAttribute(conflicting, CurrentUserEntity::user) }
    RTfindAttribute(CurrentUserEntity::probe)?.let { conflicting -> RTaddPropertyToAttribute(conflicting, CurrentUserEntity::probe) }
    RTdeclareAttribute(CurrentUserEntity::probe, "fleet.frontend.user.CurrentUserEntity/probe", RTSchemaConstructor(
      false, false, false, false, false, false, true, false
    ))
    RTdeclareAttribute(CurrentUserEntity::user, "fleet.frontend.user.CurrentUserEntity/user", RTSchemaConstructor(
      false, true, false, false, false, true, true, false
    ))

    return CurrentUserEntityGeneratedSchema(RTfindAttribute(CurrentUserEntity::probe)!!.toLong(), RTfindAttribute(CurrentUserEntity::user)!!.toLong())
  }
}
