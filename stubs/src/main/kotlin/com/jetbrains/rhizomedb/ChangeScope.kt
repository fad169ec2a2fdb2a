// Stand-in for the host's entity database (rhizomedb): a change, in which entities are made, written and deleted.
package com.jetbrains.rhizomedb

import com.jetbrains.rhizomedb.impl.EidGen
import com.jetbrains.rhizomedb.impl.Schema
import kotlin.reflect.KClass

/** The receiver of a change: writes go to the change's own view until it commits. */
interface ChangeScope {
  val mut: Mut
  val dbContext: DbContext<Mut> get() = DbContext(mut)

  /** The snapshot the change started from. */
  val dbBefore: DB get() = mut.original

  /** The partition that new entities go to; this database has one. */
  val defaultPart: Int get() = 0

  fun <E : Entity> new(kclass: KClass<E>, part: Int, init: E.() -> Unit = {}): E = new(kclass, init)

  fun <E : Entity> new(entityClass: KClass<E>, init: E.() -> Unit = {}): E {
    val eid = EidGen.freshEID(0)
    mut.create(eid, entityClass)
    Schema.onCreate.forEach { it(mut, eid, entityClass) }
    @Suppress("UNCHECKED_CAST")
    val entity = Schema.instantiate(entityClass, eid) as E
    entity.init()
    return entity
  }

  /** Makes an entity of [kclass] under the unique id [uid] (that of another entity, so the two can be told apart by it). */
  fun <E : Entity> new(uid: fleet.util.UID, kclass: KClass<E>, init: E.() -> Unit = {}): E =
    new(kclass) { mut.put(eid, fleet.kernel.uidAttribute(), uid); init() }

  fun <E : Entity> new_(uid: fleet.util.UID, kclass: KClass<E>, init: E.() -> Unit = {}): E = new(uid, kclass, init)

  /** Makes an entity of a data-class type; [init] writes its attributes (`it[attr] = v` or `set(attr, v)`). */
  fun <E : Entity> new(type: EntityType<E>, init: EntityBuilder<E>.(EntityBuilder<E>) -> Unit = {}): E {
    Schema.register(type)
    val eid = EidGen.freshEID(0)
    mut.create(eid, type.entityClass)
    Schema.onCreate.forEach { it(mut, eid, type.entityClass) }
    val builder = EntityBuilder<E>(eid)
    builder.init(builder)
    return type.construct(eid)
  }

  fun <E : Entity> new_(type: EntityType<E>, init: EntityBuilder<E>.(EntityBuilder<E>) -> Unit = {}): E = new(type, init)

  @Suppress("INAPPLICABLE_JVM_NAME")
  @JvmName("newOnType")
  fun <E : Entity> EntityType<E>.new(init: EntityBuilder<E>.(EntityBuilder<E>) -> Unit = {}): E = new(this, init)

  /** Writes [value] to [attribute] of [entity]. */
  fun <T> set(entity: Entity, attribute: Attributes.Attribute<T>, value: T) = attribute.write(entity.eid, value)

  /** The entity of [type] whose [attribute] is [value], updated by [init]; made first when there is none. */
  fun <E : Entity, T> upsert(type: EntityType<E>, attribute: Attributes.Attribute<T>, value: T, init: EntityBuilder<E>.(EntityBuilder<E>) -> Unit): E {
    val found = attribute.entity<E, T>(value) ?: return new(type, init)
    EntityBuilder<E>(found.eid).let { it.init(it) }
    return found
  }

  /** Writes [value] to [attribute] of this entity. */
  @Suppress("INAPPLICABLE_JVM_NAME")
  @JvmName("setOnEntity")
  operator fun <T> Entity.set(attribute: Attributes.Attribute<T>, value: T) = attribute.write(eid, value)

  fun delete(entity: Entity) = deleteEntity(mut, entity)
  @Suppress("INAPPLICABLE_JVM_NAME")
  @JvmName("deleteOnEntity1")
  fun Entity.delete() = deleteEntity(mut, this)
}

internal class ChangeScopeImpl(override val mut: Mut) : ChangeScope

/** Sets the attributes of an entity made by [ChangeScope.new] from an [EntityType]. */
class EntityBuilder<E : Entity> internal constructor(val eid: EID) {
  operator fun <T> set(attribute: Attributes.Attribute<T>, value: T) = attribute.write(eid, value)
}

/** Deletes an entity, then each entity that a cascade-deleted attribute ties to it, then runs retract callbacks; then the references to them go. */
internal fun deleteEntity(mut: Mut, entity: Entity) {
  val callbacks = ArrayList<RetractableEntity.Callback>()
  val retracted = ArrayList<EID>()
  fun retract(eid: EID) {
    if (mut.db.types[eid] == null) return
    val instance = DbContext.withContext(mut) { entityOf(eid) }
    (instance as? RetractableEntity)?.let { r -> DbContext.withContext(mut) { r.onRetract() }?.let(callbacks::add) }
    val owned = mut.db.values[eid].orEmpty().filter { (attr, _) -> Schema.attribute(attr)?.cascadeDelete == true }.values
    mut.remove(eid)
    val dependents = mut.db.referring(eid) { attr -> Schema.attribute(attr)?.cascadeDeleteBy == true }
    dependents.forEach(::retract)
    retracted += eid
    owned.flatMap { if (it is Collection<*>) it else listOf(it) }.filterIsInstance<Entity>().forEach { retract(it.eid) }
  }
  retract(entity.eid)
  callbacks.forEach { with(it) { ChangeScopeImpl(mut).afterRetract() } }
  // A reference to it that another entity keeps goes with it, once the callbacks saw it (a closed view's history entry has no view then).
  for (eid in retracted) mut.db.referring(eid) { true }.forEach { other ->
    mut.db.values[other]?.forEach { (attr, value) -> if (value is Entity && value.eid == eid) mut.put(other, attr, null) }
  }
}

/** The change that runs on this thread; this database has one partition, so writes "to the original" go to it. */
internal val runningChange = ThreadLocal<Mut?>()

/** Runs [f] as one change and commits it as the newest snapshot; changes run one at a time. */
internal fun <T> commitChange(f: ChangeScope.() -> T): T = synchronized(ChangeScope::class) {
  val current = DbContext.threadBound.impl
  if (current is Mut) return ChangeScopeImpl(current).f()
  val mut = Mut(DB.current())
  val result = DbContext.withContext(mut) {
    runningChange.set(mut)
    try {
      ChangeScopeImpl(mut).f()
    } finally {
      runningChange.set(null)
    }
  }
  DB.publish(mut.db)
  DB.onPublish.forEach { it(mut.db) }
  result
}

/** Deletes the entity in the change that runs on this thread. */
fun Entity.delete() = deleteEntity(mutOrThrow(), this)

/** Runs [f] as a change on [db] without committing it: only the values it returns leave the block. */
fun <T> change(db: DB, partition: Int, f: ChangeScope.() -> T): T {
  val mut = Mut(db)
  return DbContext.withContext(mut) { ChangeScopeImpl(mut).f() }
}

/** A low-level write: makes an entity of [entityType] under the given [eid], with raw values by attribute id. */
class CreateEntity(val eid: EID, val entityType: KClass<*>, val attributes: List<Pair<Int, Any>>, val seed: Long)

/** The type handle that [CreateEntity] takes for entities of [kclass]. */
fun entityType(kclass: KClass<*>): KClass<*>? = kclass

/** Applies [op] to this change. */
fun ChangeScope.mutate(op: CreateEntity) {
  require(mut.db.types[op.eid] == null) { "entity ${op.eid} exists already" }
  mut.create(op.eid, op.entityType)
  Schema.onCreate.forEach { it(mut, op.eid, op.entityType) }
  op.attributes.forEach { (attr, value) -> mut.put(op.eid, attr, value) }
}

/** [ChangeScope.new] for callers that name the entity type as a type argument. */
inline fun <reified E : Entity> ChangeScope.new(noinline init: E.() -> Unit = {}): E = new(E::class, init)
