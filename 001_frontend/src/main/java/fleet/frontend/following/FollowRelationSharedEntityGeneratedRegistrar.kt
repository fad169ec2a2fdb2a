/*
 * Registers the schema for the follow relation entity and names DurableEntity and SharedEntity
 * among its superclasses. It first binds properties to attributes the builder already knows,
 * including uid inherited from DurableEntity. It then declares followed and following, and returns
 * the three attribute ids in a schema object that creates entity instances.
 */
package fleet.frontend.following

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import fleet.kernel.DurableEntity
import fleet.kernel.SharedEntity

object FollowRelationSharedEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(DurableEntity::class)
    RTsuperclass(SharedEntity::class)
    RTsuperclass(
      FollowRelationSharedEntity::class
    )
    // Already known attributes are bound to this entity's properties as well
    RTfindAttribute(
        FollowRelationSharedEntity::following
      )
      .also { attr ->
        if (attr != null)
          RTaddPropertyToAttribute(attr, FollowRelationSharedEntity::following)
      }
    RTfindAttribute(
        FollowRelationSharedEntity::followed
      )
      .also { attr ->
        if (attr != null)
          RTaddPropertyToAttribute(attr, FollowRelationSharedEntity::followed)
      }
    // uid is looked up through DurableEntity, which declares it, and is bound to this entity's own
    // uid property.
    RTfindAttribute(
        DurableEntity::uid
      )
      .also { attr ->
        if (attr != null) RTaddPropertyToAttribute(attr, FollowRelationSharedEntity::uid)
      }
    RTdeclareAttribute_fnNvajE(
      FollowRelationSharedEntity::followed,
      "fleet.frontend.following.FollowRelationSharedEntity/followed",
      RTSchemaConstructor(
        false,
        true,
        false,
        false,
        false,
        false,
        false,
        false,
      ),
    )
    // Apart from the name, this declaration differs from the one for followed only in its flags,
    // where the fourth, sixth and seventh are also set.
    RTdeclareAttribute_fnNvajE(
      FollowRelationSharedEntity::following,
      "fleet.frontend.following.FollowRelationSharedEntity/following",
      RTSchemaConstructor(
        false,
        true,
        false,
        true,
        false,
        true,
        true,
        false,
      ),
    )
    // The uid lookup uses !!, so DurableEntity's attribute must already be registered, or this
    // throws.
    return FollowRelationSharedEntityGeneratedSchema(
      uidAttr = RTfindAttribute(DurableEntity::uid)!!.toLong(),
      followedAttr = RTfindAttribute(FollowRelationSharedEntity::followed)!!.toLong(),
      followingAttr = RTfindAttribute(FollowRelationSharedEntity::following)!!.toLong(),
    )
  }
}
