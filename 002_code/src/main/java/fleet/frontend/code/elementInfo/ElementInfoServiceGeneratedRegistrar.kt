/*
 * Registers the ElementInfoService entity type. It names the entity types it inherits from, ties
 * the inherited uid, api, provider and sourceOfTruth attributes to this interface's properties,
 * and returns a schema carrying those attributes' ids.
 */
package fleet.frontend.code.elementInfo

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import fleet.common.topology.ServiceEntity
import fleet.kernel.DurableEntity
import fleet.kernel.ResolvableApiEntity
import fleet.kernel.SharedEntity

object ElementInfoServiceGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(DurableEntity::class)
    RTsuperclass(SharedEntity::class)
    RTsuperclass(ResolvableApiEntity::class)
    RTsuperclass(ServiceEntity::class)
    RTsuperclass(fleet.frontend.code.elementInfo.ElementInfoService::class)
    // A lookup that finds no attribute is skipped here, but the same lookup at the end would then
    // throw a NullPointerException.
    RTfindAttribute(ServiceEntity<*>::api)?.let {
	  RTaddPropertyToAttribute(it, ElementInfoService::api)
	}
    RTfindAttribute(ServiceEntity<*>::provider)?.let {
	  RTaddPropertyToAttribute(it, ElementInfoService::provider)
	}
    RTfindAttribute(ServiceEntity<*>::sourceOfTruth)?.let {
	  RTaddPropertyToAttribute(it, ElementInfoService::sourceOfTruth)
	}
    RTfindAttribute(DurableEntity::uid)?.let {
	  RTaddPropertyToAttribute(it, ElementInfoService::uid)
	}
    // Ids are passed in the constructor's order: uid, api, provider, sourceOfTruth. Swapping them
    // would make the accessors read the wrong attribute.
    return ElementInfoServiceGeneratedSchema(RTfindAttribute(DurableEntity::uid)!!.toLong(),
	  RTfindAttribute(ServiceEntity<*>::api)!!.toLong(),
	  RTfindAttribute(ServiceEntity<*>::provider)!!.toLong(),
	  RTfindAttribute(ServiceEntity<*>::sourceOfTruth)!!.toLong())
  }
}
