// Stand-in for the host's entity database (rhizomedb): the reads, over the snapshot of the current context.
package com.jetbrains.rhizomedb

import com.jetbrains.rhizomedb.impl.Schema
import kotlin.reflect.KClass
import kotlin.reflect.KProperty
import kotlin.reflect.KProperty1
import kotlin.reflect.jvm.javaGetter

fun Entity.exists(): Boolean = readDb().types.containsKey(eid)

@JvmName("existsOf")
fun exists(entity: Entity): Boolean = entity.exists()

fun <E : Entity> E.takeIfExists(): E? = takeIf { it.exists() }

/** [entity] while it exists, else null (the form called with the entity as argument). */
@JvmName("takeIfExistsOf")
fun <E : Entity> takeIfExists(entity: E): E? = entity.takeIfExists()

/** The entity with id [this], if it exists. */
@JvmName("entityOnEID1")
fun EID.entity(): Entity? = entityOf(this)

fun entity(eid: EID): Entity? = entityOf(eid)

@Suppress("UNCHECKED_CAST")
fun <E : Any> byEntityType(kclass: KClass<E>): LookupResult<E> {
  Schema.ensure(kclass)
  val db = readDb()
  return LookupResult(db.types.filter { (_, c) -> Schema.isA(c, kclass) }.keys.sorted().mapNotNull { entityOf(it) as E? })
}

@JvmName("byEntityTypeOnKClass2")
fun <E : Any> KClass<E>.byEntityType(): List<E> = byEntityType(this)

inline fun <reified E : Any> byEntityType(): List<E> = byEntityType(E::class)

fun <E : Any> singletonOrNull(kclass: KClass<E>): E? = byEntityType(kclass).singleOrNull()

inline fun <reified E : Any> singletonOrNull(): E? = singletonOrNull(E::class)

@JvmName("singletonOrNullOnKClass")
fun <E : Any> KClass<E>.singletonOrNull(): E? = singletonOrNull(this)

/** The single entity of this type, or null. */
@JvmName("singletonOrNullOnType")
fun <E : Entity> EntityType<E>.singletonOrNull(): E? = all().singleOrNull()

fun <E : Any> singleton(kclass: KClass<E>): E = byEntityType(kclass).single()

inline fun <reified E : Any> singleton(): E = singleton(E::class)

private fun matches(stored: Any?, value: Any?): Boolean =
  stored == value || (stored is Collection<*> && value !is Collection<*> && value in stored)

/** The ids of the entities whose attribute [attr] holds [value] (or holds a collection with it). */
fun eidsWith(attr: Int, value: Any?): List<EID> {
  val db = readDb()
  // Entities without the attribute hold null: only a reading of every entity finds those.
  if (value == null) return db.values.filter { (_, values) -> matches(values[attr], null) }.keys.sorted()
  return db.index[attr]?.get(indexKey(value)).orEmpty().filter { matches(db.values[it]?.get(attr), value) }.sorted()
}

/** The entities a lookup finds: distinct, in id order; read as a list or as a set, as callers take it. */
class LookupResult<E>(private val items: List<E>) : AbstractList<E>(), Set<E> {
  override val size: Int get() = items.size
  override fun get(index: Int): E = items[index]
  override fun spliterator(): java.util.Spliterator<E> =
    java.util.Spliterators.spliterator(this, java.util.Spliterator.ORDERED or java.util.Spliterator.DISTINCT)
}

/**
 * The entities of the property's receiver type whose value of it is [value]: an attribute that several entity types
 * share (one declared in a common super-interface) finds only those of the type named (`Sub::attr`).
 */
@Suppress("UNCHECKED_CAST")
fun <E : Any, V> lookup(property: KProperty1<E, V>, value: V): LookupResult<E> {
  val receiver = ((property as? kotlin.jvm.internal.CallableReference)?.owner as? kotlin.reflect.KClass<*>)?.java
  return LookupResult(eidsWith(Schema.attributeOf(property), value).mapNotNull { eid ->
    entityOf(eid)?.takeIf { receiver == null || receiver.isInstance(it) } as E?
  })
}

/** [lookup] for callers that name the entity type alone; the unused vararg leaves other calls to the form above. */
@JvmName("lookupTyped")
@Suppress("UNCHECKED_CAST")
fun <E : Any> lookup(property: KProperty1<E, *>, value: Any?, vararg unused: Unit): LookupResult<E> =
  lookup(property as KProperty1<E, Any?>, value)

@JvmName("lookupOnValue")
fun <E : Any, V> V.lookup(property: KProperty1<E, V>): LookupResult<E> = lookup(property, this)

@JvmName("lookupOnProperty")
fun <E : Any, V> KProperty1<E, V>.lookup(value: V): LookupResult<E> = lookup(this, value)

fun <E : Any, V> lookupOne(property: KProperty1<E, V>, value: V): E? = lookup(property, value).firstOrNull()

/**
 * [lookupOne] for callers that name the entity type alone (`lookupOne<E>(E::prop, value)`); the unused vararg
 * leaves calls without type arguments to the form above.
 */
@JvmName("lookupOneTyped")
@Suppress("UNCHECKED_CAST")
fun <E : Any> lookupOne(property: KProperty1<E, *>, value: Any?, vararg unused: Unit): E? =
  lookupOne(property as KProperty1<E, Any?>, value)

@JvmName("lookupOneOnValue")
fun <E : Any, V> V.lookupOne(property: KProperty1<E, V>): E? = lookupOne(property, this)

@JvmName("lookupOneInContext")
fun <E : Any, V> DbContext<*>.lookupOne(property: KProperty1<E, V>, value: V): E? =
  DbContext.withContext(impl) { lookupOne(property, value) }

/** The entity whose value of this (unique) attribute is [value], of the type the caller expects. */
@Suppress("UNCHECKED_CAST")
fun <E : Entity, T> Attributes.Attribute<T>.entity(value: T): E? = entities(this, value).firstOrNull() as E?

/** The entities of an attribute's owner type whose value of it is [value]. */
@Suppress("UNCHECKED_CAST")
@JvmName("entitiesOfOwned")
fun <E : Entity, T> entities(attribute: Attributes.OwnedRequired<E, T>, value: T): List<E> =
  entities(attribute as Attributes.Attribute<T>, value) as List<E>

@JvmName("entityByAttribute")
fun <E : Entity, T> entity(attribute: Attributes.Attribute<T>, value: T): E? = attribute.entity(value)

@JvmName("entityByOwned")
fun <E : Entity, T> entity(attribute: Attributes.OwnedRequired<E, T>, value: T): E? = attribute.entity(value)

/** The value of [attribute] of this entity. */
operator fun <T> Entity.get(attribute: Attributes.Attribute<T>): T = attribute.getValue(this, Entity::eid)



@JvmName("entityOfOwned")
@Suppress("UNCHECKED_CAST")
fun <E : Entity, T> Attributes.OwnedRequired<E, T>.entity(value: T): E? = entities(this, value).firstOrNull() as E?

/** The value of a typed attribute of this entity. */
fun <T> Entity.getRequired(attribute: Attributes.Required<T>): T = attribute.getValue(this, Entity::eid)

fun <T> Entity.getOptional(attribute: Attributes.Optional<T>): T? = attribute.getValue(this, Entity::eid)

@JvmName("lookupOneOnProperty")
fun <E : Any, V> KProperty1<E, V>.lookupOne(value: V): E? = lookupOne(this, value)

/** Entities whose collection-valued [property] contains [value]. */
@Suppress("UNCHECKED_CAST")
fun <E : Any, V> lookupInCollection(property: KProperty1<E, Collection<V>>, value: V): E? =
  eidsWith(Schema.attributeOf(property), value).firstNotNullOfOrNull { entityOf(it) as E? }

fun <E : Any, V> V.lookupInCollection(property: KProperty1<E, Collection<V>>): E? = lookupInCollection(property, this)

@Suppress("UNCHECKED_CAST")
fun <E : Any, V> lookupInImmutableCollection(property: KProperty1<E, Collection<V>>, value: V): List<E> =
  eidsWith(Schema.attributeOf(property), value).mapNotNull { entityOf(it) as E? }

/** Every value that [property] has among the entities of the snapshot. */
@Suppress("UNCHECKED_CAST")
fun <E : Any, V> propertyValuesOne(property: KProperty1<E, V>): Set<V> {
  val attr = Schema.attributeOf(property)
  return readDb().values.values.mapNotNullTo(LinkedHashSet()) { it[attr] as V? }
}

fun <T> entities(attribute: Attributes.Attribute<T>, value: T): List<Entity> =
  eidsWith(attribute.id, value).mapNotNull { entityOf(it) }

/** One attribute value of one entity. */
class Datom(val eid: EID, val attribute: Int, val value: Any)

/** The collection forms callers import from here for lists of datoms. */
inline fun <R> Iterable<Datom>.map(transform: (Datom) -> R): List<R> = mapTo(ArrayList(), transform)

inline fun <T> List<T>.filter(predicate: (T) -> Boolean): List<T> = filterTo(ArrayList(), predicate)

private val typeIds = java.util.concurrent.ConcurrentHashMap<KClass<*>, Int>()

/** The id of an entity type; the same class always has the same id. */
fun KClass<*>.entityType(): Int? = typeIds.computeIfAbsent(this) { typeIds.size + 1 }

/** The id of the type of the entity [this], if it exists. */
@JvmName("entityTypeOfEID")
fun EID.entityType(): Int? = readDb().types[this]?.entityType()

/** The attribute values that match the mask; a null part matches anything. */
fun datomsForMask(eid: EID?, property: KProperty<*>?, value: Any?): List<Datom> {
  val attr = property?.let { Schema.attributeOf(it) }
  return readDb().values.flatMap { (e, values) ->
    values.filter { (a, v) -> (eid == null || e == eid) && (attr == null || a == attr) && (value == null || v == value) }
      .map { (a, v) -> Datom(e, a, v) }
  }
}

fun <T, R : Comparable<R>> Iterable<T>.maxBy(selector: (T) -> R): T? = maxByOrNull(selector)

/** A query whose result depends only on the snapshot. */
interface CachedQuery<T> {
  fun DbContext<Q>.query(): T
}

fun <T> cachedQuery(query: CachedQuery<T>): T = with(query) { DbContext.threadBound.query() }

fun <E : Any, V> ChangeScope.getOrCreate(property: KProperty1<E, V>, value: V, init: E.() -> Unit): E {
  lookupOne(property, value)?.let { return it }
  @Suppress("UNCHECKED_CAST")
  return new(entityClassOf(property) as KClass<Entity>) { init(this as E) } as E
}

fun <E : Any, V> ChangeScope.changeOrCreate(property: KProperty1<E, V>, value: V, f: E.() -> Unit): E {
  lookupOne(property, value)?.let { it.f(); return it }
  return getOrCreate(property, value) { setProperty(property, value); f() }
}

private fun <E : Any, V> E.setProperty(property: KProperty1<E, V>, value: V) {
  (property as? kotlin.reflect.KMutableProperty1<E, V>)?.set(this, value)
}

private fun entityClassOf(property: KProperty<*>): KClass<*> =
  property.javaGetter?.declaringClass?.kotlin ?: error("no entity class for $property")

/** The entity type [this] entity was made as. */
val Entity.entityClass: KClass<*> get() = readDb().types[eid] ?: this::class
