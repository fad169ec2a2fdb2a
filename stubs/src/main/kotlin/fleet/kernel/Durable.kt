// Stand-in for the host's durable and shared entities (fleet.kernel.Durable, DurableEntity,
// SharedEntity, DurableEntityType): entities that carry a unique id, found again by it.
package fleet.kernel

import com.jetbrains.rhizomedb.Attributes
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.entities
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import fleet.util.UID
import kotlinx.serialization.Serializable
import kotlin.reflect.KClass
import kotlin.reflect.full.isSubclassOf
import com.jetbrains.rhizomedb.Mut

/** Where a durable entity is kept between runs. */
@Serializable
data class StorageKey(val key: String)

/** The attributes that every durable entity has. */
object Durable {
  const val ID_IDENT: String = "fleet.kernel.Durable/id"
  val id: Attributes.Required<UID> = Attributes.Required(ID_IDENT, setOf(com.jetbrains.rhizomedb.RefFlags.UNIQUE))
  val storageKeyAttr: Attributes.Optional<StorageKey> = Attributes.Optional("fleet.kernel.Durable/storageKey")
}

/** An entity with a unique id that stays the same between runs. */
interface DurableEntity : LegacyEntity {
  val uid: UID
}

/** An entity that is shared with the workspace. */
interface SharedEntity : DurableEntity

/** An entity that stands for a remote api, reached through the kernel. */
interface ResolvableApiEntity : Entity {
  fun resolve(kernel: Kernel, descriptor: Any): Any =
    error("no remote api is reachable from this machine for $descriptor")
}

/** Declares the uid attribute of [DurableEntity], the one that [Durable.id] names. */
object DurableEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTdeclareAttribute(this, DurableEntity::uid, Durable.ID_IDENT, RTSchemaConstructor(false, false, false, false, false, false, false, true))
    return object : EntityFactory {
      override fun create(eid: Int, initialized: Boolean): Entity = object : DurableEntity {
        override val eid: EID = eid
        override val uid: UID get() = Durable.id.getValue(this, DurableEntity::uid)
      }
    }
  }
}

/** An [EntityType] whose entities are durable: they carry [Durable.id]. */
open class DurableEntityType<E : Entity>(entityClass: KClass<*>, version: Int?, constructor: (EID) -> E) :
  EntityType<E>(entityClass, version, constructor) {
  constructor(entityClass: KClass<*>, constructor: (EID) -> E) : this(entityClass, null, constructor)

  init {
    durableClasses.add(entityClass)
  }
}

private val durableClasses: MutableSet<KClass<*>> = java.util.concurrent.ConcurrentHashMap.newKeySet()

/** Gives a new entity of a durable class its unique id. */
internal fun giveUid(mut: Mut, eid: EID, kclass: KClass<*>) {
  if (kclass in durableClasses || kclass.isSubclassOf(DurableEntity::class)) mut.put(eid, Durable.id.id, UID.random())
}

/** The entity with the unique id [uid], if there is one. */
@Suppress("UNCHECKED_CAST")
fun <E : Entity> byUidOrNull(uid: UID): E? = entities(Durable.id, uid).firstOrNull() as E?

@JvmName("byUidOrNullOnUID")
fun UID.byUidOrNull(): Entity? = byUidOrNull<Entity>(this)

fun <E : Entity> byUid(uid: UID): E = byUidOrNull(uid) ?: error("no entity with uid $uid")

/** The id of the attribute that holds the unique id of durable entities. */
fun uidAttribute(): Int = Durable.id.id
