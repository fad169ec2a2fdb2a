// Stand-in for the host's entity database (rhizomedb): a change, in which entities are made, written and deleted.
package com.jetbrains.rhizomedb

import com.jetbrains.rhizomedb.impl.EidGen
import com.jetbrains.rhizomedb.impl.Schema
import kotlin.reflect.KClass

/** The receiver of a change: writes go to the change's own view until it commits. */
open class ChangeScope internal constructor(val mut: Mut) {
  val dbContext: DbContext<Mut> get() = DbContext(mut)

  fun <E : Entity> new(kclass: KClass<E>, init: E.() -> Unit = {}): E {
    val eid = EidGen.freshEID(0)
    mut.create(eid, kclass)
    @Suppress("UNCHECKED_CAST")
    val entity = Schema.instantiate(kclass, eid) as E
    entity.init()
    return entity
  }

  fun <E : Entity> new(type: EntityType<E>, init: (EntityBuilder<E>) -> Unit = {}): E {
    Schema.register(type)
    val eid = EidGen.freshEID(0)
    mut.create(eid, type.entityClass)
    init(EntityBuilder(eid))
    return type.construct(eid)
  }

  fun delete(entity: Entity) = deleteEntity(mut, entity)
  @JvmName("deleteOnEntity1")
  fun Entity.delete() = deleteEntity(mut, this)
}

/** Sets the attributes of an entity made by [ChangeScope.new] from an [EntityType]. */
class EntityBuilder<E : Entity> internal constructor(val eid: EID) {
  operator fun <T> set(attribute: Attributes.Attribute<T>, value: T) = attribute.write(eid, value)
}

/** Deletes an entity, then each entity that a cascade-deleted attribute ties to it, then runs retract callbacks. */
internal fun deleteEntity(mut: Mut, entity: Entity) {
  val callbacks = ArrayList<RetractableEntity.Callback>()
  fun retract(eid: EID) {
    if (mut.db.types[eid] == null) return
    val instance = DbContext.withContext(mut) { entityOf(eid) }
    (instance as? RetractableEntity)?.let { r -> DbContext.withContext(mut) { r.onRetract() }?.let(callbacks::add) }
    val owned = mut.db.values[eid].orEmpty().filter { (attr, _) -> Schema.attribute(attr)?.cascadeDelete == true }.values
    mut.remove(eid)
    val dependents = mut.db.values.filter { (_, values) ->
      values.any { (attr, value) -> Schema.attribute(attr)?.cascadeDeleteBy == true && refersTo(value, eid) }
    }.keys
    dependents.forEach(::retract)
    owned.flatMap { if (it is Collection<*>) it else listOf(it) }.filterIsInstance<Entity>().forEach { retract(it.eid) }
  }
  retract(entity.eid)
  callbacks.forEach { it.afterRetract() }
}

private fun refersTo(value: Any, eid: EID): Boolean =
  (value is Entity && value.eid == eid) || (value is Collection<*> && value.any { it is Entity && it.eid == eid })

/** Runs [f] as one change and commits it as the newest snapshot; changes run one at a time. */
fun <T> change(f: ChangeScope.() -> T): T = synchronized(ChangeScope::class) {
  val current = DbContext.threadBound.impl
  if (current is Mut) return ChangeScope(current).f()
  val mut = Mut(DB.current())
  val result = DbContext.withContext(mut) { ChangeScope(mut).f() }
  DB.publish(mut.db)
  result
}
