// Stand-in for the host's entity database runtime (rhizomedb.impl): the attribute registry that the
// *GeneratedRegistrar files fill, and the factories that make entity objects from ids.
package com.jetbrains.rhizomedb.impl

import com.jetbrains.rhizomedb.CascadeDelete
import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.Many
import com.jetbrains.rhizomedb.Mut
import com.jetbrains.rhizomedb.Unique
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlin.reflect.KProperty
import kotlin.reflect.full.declaredMemberProperties
import kotlin.reflect.jvm.javaGetter

/** What is known of one attribute. */
class AttributeInfo(
  val id: Int,
  val ident: String,
  val unique: Boolean = false,
  val many: Boolean = false,
  val cascadeDeleteBy: Boolean = false,
  val cascadeDelete: Boolean = false,
  /** Declared by a property of a non-null type: every entity holds a value of it. */
  val required: Boolean = false,
)

object Schema {
  private val byIdent = ConcurrentHashMap<String, AttributeInfo>()
  private val byId = ConcurrentHashMap<Int, AttributeInfo>()
  private val byProperty = ConcurrentHashMap<KProperty<*>, Int>()
  private val factories = ConcurrentHashMap<KClass<*>, EntityFactory>()
  private val entityTypes = ConcurrentHashMap<KClass<*>, EntityType<*>>()
  private val supers = ConcurrentHashMap<KClass<*>, MutableSet<KClass<*>>>()
  private val current = ThreadLocal<SchemaBuilder?>()

  /** The builder of the registrar that runs on this thread. */
  val building: SchemaBuilder? get() = current.get()

  /** Locks only its own map, not the schema that [ensure] holds while a companion initializes: that companion declares. */
  fun declare(ident: String, unique: Boolean = false, many: Boolean = false,
              cascadeDeleteBy: Boolean = false, cascadeDelete: Boolean = false, required: Boolean = false): AttributeInfo = synchronized(byIdent) {
    byIdent.getOrPut(ident) {
      AttributeInfo(byIdent.size + 1, ident, unique, many, cascadeDeleteBy, cascadeDelete, required).also { byId[it.id] = it }
    }
  }

  fun declare(property: KProperty<*>, ident: String): AttributeInfo {
    fun has(c: KClass<out Annotation>) =
      property.annotations.any { c.isInstance(it) } || property.getter.annotations.any { c.isInstance(it) }
    val info = declare(ident, has(Unique::class), has(Many::class), has(CascadeDeleteBy::class), has(CascadeDelete::class),
                       !property.returnType.isMarkedNullable)
    byProperty[property] = info.id
    return info
  }

  fun attribute(id: Int): AttributeInfo? = byId[id]
  fun attributes(): Collection<AttributeInfo> = byId.values

  fun find(property: KProperty<*>): Int? = byProperty[property] ?: findByName(property)

  /** An attribute of an entity interface that has no registrar of its own is known by its name. */
  private fun findByName(property: KProperty<*>): Int? {
    val owner = property.javaGetter?.declaringClass?.takeIf { it.isInterface } ?: return null
    ensure(owner.kotlin)
    return byIdent["${owner.name}/${property.name}"]?.id?.also { byProperty[property] = it }
  }
  fun bind(id: Int, property: KProperty<*>) { byProperty[property] = id }

  /** The attribute of a property, registering its entity's schema on first use. */
  fun attributeOf(property: KProperty<*>): Int {
    find(property)?.let { return it }
    property.javaGetter?.declaringClass?.kotlin?.let { ensure(it) }
    return find(property) ?: error("no attribute for $property")
  }

  fun addSuper(kclass: KClass<*>, superclass: KClass<*>) {
    supers.getOrPut(kclass) { ConcurrentHashMap.newKeySet() }.add(superclass)
    if (superclass != kclass) ensure(superclass)
  }

  /** Run for each entity that a change creates, after it exists and before its initializer runs. */
  val onCreate: MutableList<(Mut, EID, KClass<*>) -> Unit> = java.util.concurrent.CopyOnWriteArrayList()

  fun isA(kclass: KClass<*>, of: KClass<*>): Boolean =
    kclass == of || supers[kclass]?.contains(of) == true || of.java.isAssignableFrom(kclass.java)

  fun register(type: EntityType<*>) {
    entityTypes[type.entityClass] = type
  }

  /** Runs the generated registrar of an entity interface once, so its attributes and factory exist. */
  private val tried = ConcurrentHashMap.newKeySet<KClass<*>>()

  fun ensure(kclass: KClass<*>) {
    if (factories.containsKey(kclass) || entityTypes.containsKey(kclass)) return
    // One registration at a time: another thread waits until a schema it needs is whole.
    synchronized(this) { if (tried.add(kclass)) registerSchemaOf(kclass) }
  }

  private fun registerSchemaOf(kclass: KClass<*>) {
    val registrar = try {
      Class.forName(kclass.java.name + "GeneratedRegistrar", true, kclass.java.classLoader).kotlin
    } catch (_: ClassNotFoundException) {
      val type = kclass.java.declaredClasses.firstOrNull { it.simpleName == "Companion" }?.kotlin?.objectInstance as? EntityType<*>
      if (type != null) register(type)
      // An entity interface that others extend and that has no registrar: its abstract properties are its attributes.
      else if (kclass.java.isInterface && Entity::class.java.isAssignableFrom(kclass.java))
        kclass.declaredMemberProperties.filter { it.isAbstract }.forEach { declare(it, "${kclass.java.name}/${it.name}") }
      return
    }
    val instance = (registrar.objectInstance ?: registrar.java.getDeclaredConstructor().newInstance()) as SchemaRegistrar
    if (!factories.containsKey(kclass)) {
      val builder = SchemaBuilder(kclass)
      val outer = current.get()
      current.set(builder)
      try {
        factories[kclass] = with(instance) { builder.registerSchema() }
      } finally {
        current.set(outer)
      }
    }
  }

  fun instantiate(kclass: KClass<*>, eid: EID): Entity {
    ensure(kclass)
    factories[kclass]?.let { return it.create(eid, true) }
    return entityTypes[kclass]?.construct(eid) ?: error("no schema for $kclass")
  }
}
