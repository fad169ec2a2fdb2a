// Stand-in for the host's entity database (rhizomedb): entities written as data classes, with a companion
// EntityType that declares their attributes.
package com.jetbrains.rhizomedb

import com.jetbrains.rhizomedb.impl.Schema
import kotlinx.serialization.KSerializer
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

enum class RefFlags { CASCADE_DELETE, CASCADE_DELETE_BY, UNIQUE }

/** How an attribute's values are indexed; a UNIQUE attribute holds a value on at most one entity. */
enum class Indexing { NOT_INDEXED, INDEXED, UNIQUE }

/** The attributes of a data-class entity: each is a property delegate over the current snapshot. */
sealed class Attributes {
  abstract class Attribute<T>(val ident: String, val flags: Set<RefFlags>) {
    val id: Int by lazy {
      Schema.declare(ident, unique = RefFlags.UNIQUE in flags, cascadeDeleteBy = RefFlags.CASCADE_DELETE_BY in flags,
                     cascadeDelete = RefFlags.CASCADE_DELETE in flags).id
    }
    /** The attribute's id, as the novelties of a change carry it. */
    val attr: Int get() = id

    internal fun write(eid: EID, value: T) = mutOrThrow().put(eid, id, value)
    @Suppress("UNCHECKED_CAST")
    internal fun read(eid: EID): T = valueOf(eid, id) as T

    operator fun getValue(entity: Entity, property: KProperty<*>): T = read(entity.eid)
    operator fun setValue(entity: Entity, property: KProperty<*>, value: T) = write(entity.eid, value)

    /** The entities whose value of this attribute is [value]. */
    open fun entities(value: T): List<Entity> = entities(this, value)
  }

  open class Required<T>(ident: String, flags: Set<RefFlags> = emptySet()) : Attribute<T>(ident, flags)

  /** A required attribute that names the entity type holding it, so that [entity] answers that type. */
  class OwnedRequired<E : Entity, T>(ident: String, flags: Set<RefFlags> = emptySet()) : Required<T>(ident, flags) {
    /** The entities of the owner type whose value of this attribute is [value]. */
    @Suppress("UNCHECKED_CAST")
    override fun entities(value: T): List<E> = super.entities(value) as List<E>
  }
  class Optional<T>(ident: String, flags: Set<RefFlags> = emptySet()) : Attribute<T?>(ident, flags)
}

open class EntityType<E : Entity>(entityClass: KClass<*>?, val version: Int?, private val constructor: (EID) -> E) {
  constructor(entityClass: KClass<*>, constructor: (EID) -> E) : this(entityClass, null, constructor)

  /** The class of the entities: as given, else the class whose companion this type is (its entities read the companion). */
  val entityClass: KClass<*> = entityClass ?: javaClass.enclosingClass.kotlin

  /** The attribute types, named plainly inside an entity's companion. */
  typealias Required<T> = Attributes.Required<T>
  typealias Optional<T> = Attributes.Optional<T>
  constructor(constructor: (EID) -> E) : this(null, null, constructor)

  private val namespace: String get() = entityClass.qualifiedName ?: entityClass.java.name

  fun construct(eid: EID): E = constructor(eid)

  fun <T> requiredValue(name: String, serializer: KSerializer<T>): Attributes.Required<T> = Attributes.Required("$namespace/$name")
  fun <T> optionalValue(name: String, serializer: KSerializer<T>): Attributes.Optional<T> = Attributes.Optional("$namespace/$name")
  fun <T> requiredValue(name: String, serializer: KSerializer<T>, indexing: Indexing): Attributes.Required<T> =
    Attributes.Required("$namespace/$name", if (indexing == Indexing.UNIQUE) setOf(RefFlags.UNIQUE) else emptySet())
  fun <T> optionalValue(name: String, serializer: KSerializer<T>, indexing: Indexing): Attributes.Optional<T> =
    Attributes.Optional("$namespace/$name", if (indexing == Indexing.UNIQUE) setOf(RefFlags.UNIQUE) else emptySet())
  fun <T> requiredTransient(name: String): Attributes.Required<T> = Attributes.Required("$namespace/$name")
  /** The form called with the owner's type as well; the vararg keeps it from being picked when one type argument is inferred. */
  @JvmName("requiredTransientOwned")
  fun <O : Entity, T> requiredTransient(name: String, vararg unused: Unit): Attributes.OwnedRequired<O, T> = Attributes.OwnedRequired("$namespace/$name")
  fun <T> optionalTransient(name: String): Attributes.Optional<T> = Attributes.Optional("$namespace/$name")
  fun <T : Entity> requiredRef(name: String, vararg flags: RefFlags): Attributes.Required<T> =
    Attributes.Required("$namespace/$name", flags.toSet())
  fun <T : Entity> optionalRef(name: String, vararg flags: RefFlags): Attributes.Optional<T> =
    Attributes.Optional("$namespace/$name", flags.toSet())

  /** The forms that take the attribute's name from the property declared by them (`val x by requiredRef<E>()`). */
  fun <T : Entity> requiredRef(vararg flags: RefFlags): NamedByProperty<Attributes.Required<T>> =
    NamedByProperty { requiredRef<T>(it, *flags) }
  fun <T> requiredTransient(): NamedByProperty<Attributes.Required<T>> = NamedByProperty { requiredTransient<T>(it) }

  /** Every entity of this type in the current snapshot, those of its subtypes included (as [byEntityType] finds them). */
  @Suppress("UNCHECKED_CAST")
  fun all(): LookupResult<E> {
    val types = readDb().types
    return LookupResult(types.filterValues { Schema.isA(it, entityClass) }.keys.sorted()
                          .map { if (types[it] == entityClass) construct(it) else entityOf(it) as E })
  }
  fun single(): E = all().single()
  fun singleOrNull(): E? = all().singleOrNull()
}

/** An attribute made when it is declared, named after the property that holds it. */
class NamedByProperty<A>(private val make: (String) -> A) {
  operator fun provideDelegate(thisRef: Any?, property: KProperty<*>): kotlin.properties.ReadOnlyProperty<Any?, A> {
    val attribute = make(property.name)
    return kotlin.properties.ReadOnlyProperty { _, _ -> attribute }
  }
}
