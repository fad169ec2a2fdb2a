/*
 * Registers SharedPlacesCollectionInterlineEntity in the database schema. It registers
 * LegacyEntity and the interface as supertypes, binds any attributes already found to the four
 * properties, and declares the four attributes under names qualified by the interface name. It
 * then returns a schema object built from their ids, which serves as the factory for entity
 * objects.
 */
package fleet.frontend.places

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import fleet.util.UID

internal object SharedPlacesCollectionInterlineEntityGeneratedRegistrar : SchemaRegistrar {
  /**
   * run makes the schema built in the last statement the return value, while the SchemaBuilder
   * stays the receiver for every call.
   */
  override fun SchemaBuilder.registerSchema(): EntityFactory = run {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, SharedPlacesCollectionInterlineEntity::class)
    // These lookups come before the declarations and bind a property only where an attribute is
    // already found; ?.let skips the rest.
    RTfindAttribute(this, SharedPlacesCollectionInterlineEntity::uid)?.let { RTaddPropertyToAttribute(this, it, SharedPlacesCollectionInterlineEntity::uid) }
    RTfindAttribute(this, SharedPlacesCollectionInterlineEntity::placeCollection)?.let { RTaddPropertyToAttribute(this, it, SharedPlacesCollectionInterlineEntity::placeCollection) }
    RTfindAttribute(this, SharedPlacesCollectionInterlineEntity::sharedRangeMarker)?.let { RTaddPropertyToAttribute(this, it, SharedPlacesCollectionInterlineEntity::sharedRangeMarker) }
    RTfindAttribute(this, SharedPlacesCollectionInterlineEntity::user)?.let { RTaddPropertyToAttribute(this, it, SharedPlacesCollectionInterlineEntity::user) }
    // uid is declared with type UID and the three references with type Entity. uid's flags differ
    // from theirs: it sets the first and third positions where they set the second.
    RTdeclareAttribute_fnNvajE<UID>(this, SharedPlacesCollectionInterlineEntity::uid, "fleet.frontend.places.SharedPlacesCollectionInterlineEntity/uid",
                                    RTSchemaConstructor<UID>(true, false, true, false, false, false, true, false))
    // placeCollection and sharedRangeMarker, the two properties marked CascadeDeleteBy in the
    // interface, get identical flags; user's flags differ from theirs only in the sixth position.
    RTdeclareAttribute_fnNvajE<Entity>(this, SharedPlacesCollectionInterlineEntity::placeCollection, "fleet.frontend.places.SharedPlacesCollectionInterlineEntity/placeCollection",
                                       RTSchemaConstructor<Entity>(false, true, false, false, false, true, true, false))
    RTdeclareAttribute_fnNvajE<Entity>(this, SharedPlacesCollectionInterlineEntity::sharedRangeMarker, "fleet.frontend.places.SharedPlacesCollectionInterlineEntity/sharedRangeMarker",
                                       RTSchemaConstructor<Entity>(false, true, false, false, false, true, true, false))
    RTdeclareAttribute_fnNvajE<Entity>(this, SharedPlacesCollectionInterlineEntity::user, "fleet.frontend.places.SharedPlacesCollectionInterlineEntity/user",
                                       RTSchemaConstructor<Entity>(false, true, false, false, false, false, true, false))
    // Named arguments tie each id to its parameter, so their order need not follow the
    // constructor. !! throws a NullPointerException if an attribute is not found after the
    // declarations.
    SharedPlacesCollectionInterlineEntityGeneratedSchema(
      uidAttr = RTfindAttribute(this, SharedPlacesCollectionInterlineEntity::uid)!!.toLong(),
      placeCollectionAttr = RTfindAttribute(this, SharedPlacesCollectionInterlineEntity::placeCollection)!!.toLong(),
      sharedRangeMarkerAttr = RTfindAttribute(this, SharedPlacesCollectionInterlineEntity::sharedRangeMarker)!!.toLong(),
      userAttr = RTfindAttribute(this, SharedPlacesCollectionInterlineEntity::user)!!.toLong(),
    )
  }
}
