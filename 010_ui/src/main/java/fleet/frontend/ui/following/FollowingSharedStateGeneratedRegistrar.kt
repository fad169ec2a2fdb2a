/*
 * Builds the schema for FollowingSharedState in a set order. It declares the superclasses, links
 * each property to an attribute that already exists, declares the interface's own three
 * attributes, then returns a schema object holding the numeric ids of all four. The order matters
 * for the last step: it uses !! on each lookup, so it throws if an attribute was neither found nor
 * declared.
 */
package fleet.frontend.ui.following

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

import fleet.kernel.DurableEntity
import fleet.kernel.SharedEntity

object FollowingSharedStateGeneratedRegistrar : SchemaRegistrar {
    override fun SchemaBuilder.registerSchema(): EntityFactory {
        RTsuperclass(LegacyEntity::class)
        RTsuperclass(DurableEntity::class)
        RTsuperclass(SharedEntity::class)
        RTsuperclass(FollowingSharedState::class)
        // RTfindAttribute gives null when no such attribute exists yet, so the property is linked
        // only to attributes that are already registered.
        RTfindAttribute(FollowingSharedState::followed)?.let { attr ->
            RTaddPropertyToAttribute(attr, FollowingSharedState::followed)
        }
        RTfindAttribute(FollowingSharedState::followingPath)?.let { attr ->
            RTaddPropertyToAttribute(attr, FollowingSharedState::followingPath)
        }
        RTfindAttribute(FollowingSharedState::state)?.let { attr ->
            RTaddPropertyToAttribute(attr, FollowingSharedState::state)
        }
        // uid belongs to DurableEntity, so its existing attribute is reused for this entity's uid
        // property and is never declared here.
        RTfindAttribute(DurableEntity::uid)?.let { attr ->
            RTaddPropertyToAttribute(attr, FollowingSharedState::uid)
        }
        // Each attribute name is the interface's qualified name, a slash and the property name;
        // these flags differ from those for state in the second and sixth values.
        RTdeclareAttribute(FollowingSharedState::followed, "fleet.frontend.ui.following.FollowingSharedState/followed", RTSchemaConstructor(
            false,
            true,
            false,
            false,
            false,
            true,
            true,
            false,
        ))
        // Differs from the state flags only in the third value.
        RTdeclareAttribute(FollowingSharedState::followingPath, "fleet.frontend.ui.following.FollowingSharedState/followingPath", RTSchemaConstructor(
            false,
            false,
            true,
            false,
            false,
            false,
            true,
            false,
        ))
        RTdeclareAttribute(FollowingSharedState::state, "fleet.frontend.ui.following.FollowingSharedState/state", RTSchemaConstructor(
            false,
            false,
            false,
            false,
            false,
            false,
            true,
            false,
        ))
        // Each id is converted with toLong to match the Long fields of the schema class.
        return FollowingSharedStateGeneratedSchema(
            uidAttr = RTfindAttribute(DurableEntity::uid)!!.toLong(),
            followedAttr = RTfindAttribute(FollowingSharedState::followed)!!.toLong(),
            followingPathAttr = RTfindAttribute(FollowingSharedState::followingPath)!!.toLong(),
            stateAttr = RTfindAttribute(FollowingSharedState::state)!!.toLong(),
        )
    }
}
