// Stand-in for the host's entity database runtime (rhizomedb.impl): the calls that the generated entity
// files make, in each of the forms they are written in.
package com.jetbrains.rhizomedb.impl

import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.RetractableEntity
import com.jetbrains.rhizomedb.mutOrThrow
import com.jetbrains.rhizomedb.readDb
import com.jetbrains.rhizomedb.valueOf
import fleet.kernel.EntityDoesNotExistException
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/** Makes the object of an entity from its id; the generated schemas implement it. */
interface EntityFactory {
  fun create(eid: Int, initialized: Boolean): Entity
}

/** Registers the attributes of one entity class; the registrar runs with it as [Schema.building]. */
class SchemaBuilder(val entityClass: KClass<*>)

interface SchemaRegistrar {
  fun SchemaBuilder.registerSchema(): EntityFactory
}

/** The base of the generated entity implementations: equal when their ids are. */
abstract class BaseEntity(override val eid: Int, val entityClass: KClass<*>, initialized: Boolean) :
  LegacyEntity, RetractableEntity {
  // The generated files name the class parameter in several ways.
  constructor(eid: Int, `class`: KClass<*>, initialized: Boolean, vararg unused: Unit) : this(eid, `class`, initialized)
  constructor(eid: Int, intrface: KClass<*>, initialized: Boolean, vararg unused: Int) : this(eid, intrface, initialized)
  constructor(eid: Int, type: KClass<*>, initialized: Boolean, vararg unused: Long) : this(eid, type, initialized)
  constructor(eid: Int, type: KClass<*>, initialize: Boolean, vararg unused: Short) : this(eid, type, initialize)
  constructor(eid: Int, entityType: KClass<*>, initialized: Boolean, vararg unused: Byte) : this(eid, entityType, initialized)

  override fun equals(other: Any?): Boolean = other is Entity && other.eid == eid
  override fun hashCode(): Int = eid
  override fun toString(): String = "${entityClass.simpleName}($eid)"
}

object EidGen {
  private val next = java.util.concurrent.atomic.AtomicInteger(1)
  /**
   * The partition argument is ignored in this stub, and every id comes from one process-wide
   * counter that starts at 1. Rhizomedb's EidGen instead encodes the partition into the id it
   * returns.
   */
  fun freshEID(partition: Int): EID = next.getAndIncrement()
}

fun generateSeed(): Long = System.nanoTime()

/**
 * What an entity holds under [attr]: a many attribute reads as the live set of its values (empty when it has none yet),
 * which adding to or removing from writes (as the host's many attributes read). A required attribute of an entity that
 * does not exist (deleted) throws, as the host's read does; code that runs while the entity exists is cancelled by it.
 */
private fun readAttribute(eid: EID, attr: Int): Any? {
  val value = valueOf(eid, attr)
  val info = Schema.attribute(attr)
  if ((value == null || value is Set<*>) && info?.many == true) return ManyAttributeSet(eid, attr)
  if (value == null && info?.required == true && readDb().types[eid] == null) throw EntityDoesNotExistException("entity $eid does not exist")
  return value
}

private class ManyAttributeSet(private val eid: EID, private val attr: Int) : AbstractMutableSet<Any?>() {
  @Suppress("UNCHECKED_CAST")
  private fun stored(): Set<Any?> = valueOf(eid, attr) as Set<Any?>? ?: emptySet()

  override val size: Int get() = stored().size

  override fun add(element: Any?): Boolean {
    val values = stored()
    if (element in values) return false
    mutOrThrow().put(eid, attr, LinkedHashSet(values + element))
    return true
  }

  override fun iterator(): MutableIterator<Any?> = object : MutableIterator<Any?> {
    private val values = stored().toList().iterator()
    private var last: Any? = null

    override fun hasNext(): Boolean = values.hasNext()
    override fun next(): Any? = values.next().also { last = it }
    override fun remove() {
      mutOrThrow().put(eid, attr, LinkedHashSet(stored() - last))
    }
  }
}

private fun builder(): SchemaBuilder = Schema.building ?: error("no schema is being registered")

// Each call below is also written with one to three type arguments that the stand-in does not use; the
// generic overloads take them. Forms without a builder use the one being registered.

@JvmName("RTget1") fun RTget(entity: Entity, attr: Long): Any? = readAttribute(entity.eid, attr.toInt())
@Suppress("UNCHECKED_CAST") @JvmName("RTget2") fun <A> RTget(entity: Entity, attr: Long): A = (readAttribute(entity.eid, attr.toInt())) as A
@JvmName("RTget3") fun <A, B> RTget(entity: Entity, attr: Long): Any? = readAttribute(entity.eid, attr.toInt())
@JvmName("RTget4") fun <A, B, C> RTget(entity: Entity, attr: Long): Any? = readAttribute(entity.eid, attr.toInt())
@JvmName("RTget5") fun RTget(entity: Entity, attributeId: Number): Any? = readAttribute(entity.eid, attributeId.toInt())
@Suppress("UNCHECKED_CAST") @JvmName("RTget6") fun <A> RTget(entity: Entity, attributeId: Number): A = (readAttribute(entity.eid, attributeId.toInt())) as A
@JvmName("RTget7") fun <A, B> RTget(entity: Entity, attributeId: Number): Any? = readAttribute(entity.eid, attributeId.toInt())
@JvmName("RTget8") fun <A, B, C> RTget(entity: Entity, attributeId: Number): Any? = readAttribute(entity.eid, attributeId.toInt())
@JvmName("RTget9") fun Entity.RTget(attr: Long): Any? = RTget(this, attr)
@Suppress("UNCHECKED_CAST") @JvmName("RTget10") fun <A> Entity.RTget(attr: Long): A = (RTget(this, attr)) as A
@JvmName("RTget11") fun <A, B> Entity.RTget(attr: Long): Any? = RTget(this, attr)
@JvmName("RTget12") fun <A, B, C> Entity.RTget(attr: Long): Any? = RTget(this, attr)
@JvmName("RTget13") fun Entity.RTget(schema: Number): Any? = RTget(this, schema.toLong())
@Suppress("UNCHECKED_CAST") @JvmName("RTget14") fun <A> Entity.RTget(schema: Number): A = (RTget(this, schema.toLong())) as A
@JvmName("RTget15") fun <A, B> Entity.RTget(schema: Number): Any? = RTget(this, schema.toLong())
@JvmName("RTget16") fun <A, B, C> Entity.RTget(schema: Number): Any? = RTget(this, schema.toLong())
@JvmName("RTset17") fun RTset(entity: Entity, attr: Long, value: Any?) = mutOrThrow().put(entity.eid, attr.toInt(), value)
@JvmName("RTset18") fun <A> RTset(entity: Entity, attr: Long, value: Any?) = mutOrThrow().put(entity.eid, attr.toInt(), value)
@JvmName("RTset19") fun <A, B> RTset(entity: Entity, attr: Long, value: Any?) = mutOrThrow().put(entity.eid, attr.toInt(), value)
@JvmName("RTset20") fun <A, B, C> RTset(entity: Entity, attr: Long, value: Any?) = mutOrThrow().put(entity.eid, attr.toInt(), value)
@JvmName("RTset21") fun RTset(entity: Entity, attr: Number, v: Any?) = RTset(entity, attr.toLong(), v)
@JvmName("RTset22") fun <A> RTset(entity: Entity, attr: Number, v: Any?) = RTset(entity, attr.toLong(), v)
@JvmName("RTset23") fun <A, B> RTset(entity: Entity, attr: Number, v: Any?) = RTset(entity, attr.toLong(), v)
@JvmName("RTset24") fun <A, B, C> RTset(entity: Entity, attr: Number, v: Any?) = RTset(entity, attr.toLong(), v)
@JvmName("RTset25") fun RTset(entity: Any, attributeId: Long, value123: Any?) = RTset(entity as Entity, attributeId, value123)
@JvmName("RTset26") fun <A> RTset(entity: Any, attributeId: Long, value123: Any?) = RTset(entity as Entity, attributeId, value123)
@JvmName("RTset27") fun <A, B> RTset(entity: Any, attributeId: Long, value123: Any?) = RTset(entity as Entity, attributeId, value123)
@JvmName("RTset28") fun <A, B, C> RTset(entity: Any, attributeId: Long, value123: Any?) = RTset(entity as Entity, attributeId, value123)
@JvmName("RTset29") fun Entity.RTset(attr: Long, value: Any?) = RTset(this, attr, value)
@JvmName("RTset30") fun <A> Entity.RTset(attr: Long, value: Any?) = RTset(this, attr, value)
@JvmName("RTset31") fun <A, B> Entity.RTset(attr: Long, value: Any?) = RTset(this, attr, value)
@JvmName("RTset32") fun <A, B, C> Entity.RTset(attr: Long, value: Any?) = RTset(this, attr, value)
@JvmName("RTset33") fun Entity.RTset(schema: Number, value: Any?) = RTset(this, schema.toLong(), value)
@JvmName("RTset34") fun <A> Entity.RTset(schema: Number, value: Any?) = RTset(this, schema.toLong(), value)
@JvmName("RTset35") fun <A, B> Entity.RTset(schema: Number, value: Any?) = RTset(this, schema.toLong(), value)
@JvmName("RTset36") fun <A, B, C> Entity.RTset(schema: Number, value: Any?) = RTset(this, schema.toLong(), value)
@JvmName("RTsuperclass37") fun RTsuperclass(builder: SchemaBuilder, entityClass: KClass<*>) = Schema.addSuper(builder.entityClass, entityClass)
@JvmName("RTsuperclass38") fun <A> RTsuperclass(builder: SchemaBuilder, entityClass: KClass<*>) = Schema.addSuper(builder.entityClass, entityClass)
@JvmName("RTsuperclass39") fun <A, B> RTsuperclass(builder: SchemaBuilder, entityClass: KClass<*>) = Schema.addSuper(builder.entityClass, entityClass)
@JvmName("RTsuperclass40") fun <A, B, C> RTsuperclass(builder: SchemaBuilder, entityClass: KClass<*>) = Schema.addSuper(builder.entityClass, entityClass)
@JvmName("RTsuperclass41") fun RTsuperclass(schemaBuilder: SchemaBuilder, subclass: Any) = RTsuperclass(schemaBuilder, entityClass = subclass as KClass<*>)
@JvmName("RTsuperclass42") fun <A> RTsuperclass(schemaBuilder: SchemaBuilder, subclass: Any) = RTsuperclass(schemaBuilder, entityClass = subclass as KClass<*>)
@JvmName("RTsuperclass43") fun <A, B> RTsuperclass(schemaBuilder: SchemaBuilder, subclass: Any) = RTsuperclass(schemaBuilder, entityClass = subclass as KClass<*>)
@JvmName("RTsuperclass44") fun <A, B, C> RTsuperclass(schemaBuilder: SchemaBuilder, subclass: Any) = RTsuperclass(schemaBuilder, entityClass = subclass as KClass<*>)
@JvmName("RTsuperclass45") fun RTsuperclass(entityClass: KClass<*>) = RTsuperclass(builder(), entityClass)
@JvmName("RTsuperclass46") fun <A> RTsuperclass(entityClass: KClass<*>) = RTsuperclass(builder(), entityClass)
@JvmName("RTsuperclass47") fun <A, B> RTsuperclass(entityClass: KClass<*>) = RTsuperclass(builder(), entityClass)
@JvmName("RTsuperclass48") fun <A, B, C> RTsuperclass(entityClass: KClass<*>) = RTsuperclass(builder(), entityClass)
@JvmName("RTsuperclass49") fun RTsuperclass(klass: Any) = RTsuperclass(builder(), klass as KClass<*>)
@JvmName("RTsuperclass50") fun <A> RTsuperclass(klass: Any) = RTsuperclass(builder(), klass as KClass<*>)
@JvmName("RTsuperclass51") fun <A, B> RTsuperclass(klass: Any) = RTsuperclass(builder(), klass as KClass<*>)
@JvmName("RTsuperclass52") fun <A, B, C> RTsuperclass(klass: Any) = RTsuperclass(builder(), klass as KClass<*>)
@JvmName("RTfindAttribute53") fun RTfindAttribute(builder: SchemaBuilder, property: KProperty<*>): Long? = Schema.find(property)?.toLong()
@JvmName("RTfindAttribute54") fun <A> RTfindAttribute(builder: SchemaBuilder, property: KProperty<*>): Long? = Schema.find(property)?.toLong()
@JvmName("RTfindAttribute55") fun <A, B> RTfindAttribute(builder: SchemaBuilder, property: KProperty<*>): Long? = Schema.find(property)?.toLong()
@JvmName("RTfindAttribute56") fun <A, B, C> RTfindAttribute(builder: SchemaBuilder, property: KProperty<*>): Long? = Schema.find(property)?.toLong()
@JvmName("RTfindAttribute57") fun RTfindAttribute(schemaBuilder: Any, property: KProperty<*>): Long? = Schema.find(property)?.toLong()
@JvmName("RTfindAttribute58") fun <A> RTfindAttribute(schemaBuilder: Any, property: KProperty<*>): Long? = Schema.find(property)?.toLong()
@JvmName("RTfindAttribute59") fun <A, B> RTfindAttribute(schemaBuilder: Any, property: KProperty<*>): Long? = Schema.find(property)?.toLong()
@JvmName("RTfindAttribute60") fun <A, B, C> RTfindAttribute(schemaBuilder: Any, property: KProperty<*>): Long? = Schema.find(property)?.toLong()
@JvmName("RTfindAttribute61") fun RTfindAttribute(property: KProperty<*>): Long? = Schema.find(property)?.toLong()
@JvmName("RTfindAttribute62") fun <A> RTfindAttribute(property: KProperty<*>): Long? = Schema.find(property)?.toLong()
@JvmName("RTfindAttribute63") fun <A, B> RTfindAttribute(property: KProperty<*>): Long? = Schema.find(property)?.toLong()
@JvmName("RTfindAttribute64") fun <A, B, C> RTfindAttribute(property: KProperty<*>): Long? = Schema.find(property)?.toLong()
@JvmName("RTaddPropertyToAttribute65") fun RTaddPropertyToAttribute(builder: SchemaBuilder, attr: Long, property: KProperty<*>) = Schema.bind(attr.toInt(), property)
@JvmName("RTaddPropertyToAttribute66") fun <A> RTaddPropertyToAttribute(builder: SchemaBuilder, attr: Long, property: KProperty<*>) = Schema.bind(attr.toInt(), property)
@JvmName("RTaddPropertyToAttribute67") fun <A, B> RTaddPropertyToAttribute(builder: SchemaBuilder, attr: Long, property: KProperty<*>) = Schema.bind(attr.toInt(), property)
@JvmName("RTaddPropertyToAttribute68") fun <A, B, C> RTaddPropertyToAttribute(builder: SchemaBuilder, attr: Long, property: KProperty<*>) = Schema.bind(attr.toInt(), property)
@JvmName("RTaddPropertyToAttribute69") fun RTaddPropertyToAttribute(schemaBuilder: SchemaBuilder, attribute: Number, property: KProperty<*>) = Schema.bind(attribute.toInt(), property)
@JvmName("RTaddPropertyToAttribute70") fun <A> RTaddPropertyToAttribute(schemaBuilder: SchemaBuilder, attribute: Number, property: KProperty<*>) = Schema.bind(attribute.toInt(), property)
@JvmName("RTaddPropertyToAttribute71") fun <A, B> RTaddPropertyToAttribute(schemaBuilder: SchemaBuilder, attribute: Number, property: KProperty<*>) = Schema.bind(attribute.toInt(), property)
@JvmName("RTaddPropertyToAttribute72") fun <A, B, C> RTaddPropertyToAttribute(schemaBuilder: SchemaBuilder, attribute: Number, property: KProperty<*>) = Schema.bind(attribute.toInt(), property)
@JvmName("RTaddPropertyToAttribute73") fun RTaddPropertyToAttribute(attr: Long, property: KProperty<*>) = Schema.bind(attr.toInt(), property)
@JvmName("RTaddPropertyToAttribute74") fun <A> RTaddPropertyToAttribute(attr: Long, property: KProperty<*>) = Schema.bind(attr.toInt(), property)
@JvmName("RTaddPropertyToAttribute75") fun <A, B> RTaddPropertyToAttribute(attr: Long, property: KProperty<*>) = Schema.bind(attr.toInt(), property)
@JvmName("RTaddPropertyToAttribute76") fun <A, B, C> RTaddPropertyToAttribute(attr: Long, property: KProperty<*>) = Schema.bind(attr.toInt(), property)
@JvmName("RTaddPropertyToAttribute77") fun RTaddPropertyToAttribute(attribute: Number, property: KProperty<*>) = Schema.bind(attribute.toInt(), property)
@JvmName("RTaddPropertyToAttribute78") fun <A> RTaddPropertyToAttribute(attribute: Number, property: KProperty<*>) = Schema.bind(attribute.toInt(), property)
@JvmName("RTaddPropertyToAttribute79") fun <A, B> RTaddPropertyToAttribute(attribute: Number, property: KProperty<*>) = Schema.bind(attribute.toInt(), property)
@JvmName("RTaddPropertyToAttribute80") fun <A, B, C> RTaddPropertyToAttribute(attribute: Number, property: KProperty<*>) = Schema.bind(attribute.toInt(), property)
@JvmName("RTdeclareAttribute81") fun RTdeclareAttribute(builder: SchemaBuilder, property: KProperty<*>, name: String, schemaConstructor: RTSchemaConstructor) { Schema.declare(property, name) }
@JvmName("RTdeclareAttribute82") fun <A> RTdeclareAttribute(builder: SchemaBuilder, property: KProperty<*>, name: String, schemaConstructor: RTSchemaConstructor) { Schema.declare(property, name) }
@JvmName("RTdeclareAttribute83") fun <A, B> RTdeclareAttribute(builder: SchemaBuilder, property: KProperty<*>, name: String, schemaConstructor: RTSchemaConstructor) { Schema.declare(property, name) }
@JvmName("RTdeclareAttribute84") fun <A, B, C> RTdeclareAttribute(builder: SchemaBuilder, property: KProperty<*>, name: String, schemaConstructor: RTSchemaConstructor) { Schema.declare(property, name) }
@JvmName("RTdeclareAttribute85") fun RTdeclareAttribute(builder: SchemaBuilder, property: KProperty<*>, attrSymbol: CharSequence, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(builder, property, attrSymbol.toString(), schemaConstructor)
@JvmName("RTdeclareAttribute86") fun <A> RTdeclareAttribute(builder: SchemaBuilder, property: KProperty<*>, attrSymbol: CharSequence, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(builder, property, attrSymbol.toString(), schemaConstructor)
@JvmName("RTdeclareAttribute87") fun <A, B> RTdeclareAttribute(builder: SchemaBuilder, property: KProperty<*>, attrSymbol: CharSequence, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(builder, property, attrSymbol.toString(), schemaConstructor)
@JvmName("RTdeclareAttribute88") fun <A, B, C> RTdeclareAttribute(builder: SchemaBuilder, property: KProperty<*>, attrSymbol: CharSequence, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(builder, property, attrSymbol.toString(), schemaConstructor)
@JvmName("RTdeclareAttribute89") fun RTdeclareAttribute(property: KProperty<*>, name: String, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(builder(), property, name, schemaConstructor)
@JvmName("RTdeclareAttribute90") fun <A> RTdeclareAttribute(property: KProperty<*>, name: String, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(builder(), property, name, schemaConstructor)
@JvmName("RTdeclareAttribute91") fun <A, B> RTdeclareAttribute(property: KProperty<*>, name: String, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(builder(), property, name, schemaConstructor)
@JvmName("RTdeclareAttribute92") fun <A, B, C> RTdeclareAttribute(property: KProperty<*>, name: String, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(builder(), property, name, schemaConstructor)
@JvmName("RTdeclareAttribute93") fun RTdeclareAttribute(property: KProperty<*>, attrId: CharSequence, constructor: RTSchemaConstructor) = RTdeclareAttribute(builder(), property, attrId.toString(), constructor)
@JvmName("RTdeclareAttribute94") fun <A> RTdeclareAttribute(property: KProperty<*>, attrId: CharSequence, constructor: RTSchemaConstructor) = RTdeclareAttribute(builder(), property, attrId.toString(), constructor)
@JvmName("RTdeclareAttribute95") fun <A, B> RTdeclareAttribute(property: KProperty<*>, attrId: CharSequence, constructor: RTSchemaConstructor) = RTdeclareAttribute(builder(), property, attrId.toString(), constructor)
@JvmName("RTdeclareAttribute96") fun <A, B, C> RTdeclareAttribute(property: KProperty<*>, attrId: CharSequence, constructor: RTSchemaConstructor) = RTdeclareAttribute(builder(), property, attrId.toString(), constructor)
@JvmName("RTdeclareAttribute97") fun RTdeclareAttribute(property: KProperty<*>, id: Comparable<String>, schema: RTSchemaConstructor) = RTdeclareAttribute(builder(), property, id as String, schema)
@JvmName("RTdeclareAttribute98") fun <A> RTdeclareAttribute(property: KProperty<*>, id: Comparable<String>, schema: RTSchemaConstructor) = RTdeclareAttribute(builder(), property, id as String, schema)
@JvmName("RTdeclareAttribute99") fun <A, B> RTdeclareAttribute(property: KProperty<*>, id: Comparable<String>, schema: RTSchemaConstructor) = RTdeclareAttribute(builder(), property, id as String, schema)
@JvmName("RTdeclareAttribute100") fun <A, B, C> RTdeclareAttribute(property: KProperty<*>, id: Comparable<String>, schema: RTSchemaConstructor) = RTdeclareAttribute(builder(), property, id as String, schema)
@JvmName("RTdeclareAttribute101") fun RTdeclareAttribute(prop: KProperty<*>, persistentId: java.io.Serializable, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(builder(), prop, persistentId as String, schemaConstructor)
@JvmName("RTdeclareAttribute102") fun <A> RTdeclareAttribute(prop: KProperty<*>, persistentId: java.io.Serializable, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(builder(), prop, persistentId as String, schemaConstructor)
@JvmName("RTdeclareAttribute103") fun <A, B> RTdeclareAttribute(prop: KProperty<*>, persistentId: java.io.Serializable, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(builder(), prop, persistentId as String, schemaConstructor)
@JvmName("RTdeclareAttribute104") fun <A, B, C> RTdeclareAttribute(prop: KProperty<*>, persistentId: java.io.Serializable, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(builder(), prop, persistentId as String, schemaConstructor)
@JvmName("RTdeclareAttribute105") fun RTdeclareAttribute(property: KProperty<*>, fqName: Any, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(builder(), property, fqName as String, schemaConstructor)
@JvmName("RTdeclareAttribute106") fun <A> RTdeclareAttribute(property: KProperty<*>, fqName: Any, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(builder(), property, fqName as String, schemaConstructor)
@JvmName("RTdeclareAttribute107") fun <A, B> RTdeclareAttribute(property: KProperty<*>, fqName: Any, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(builder(), property, fqName as String, schemaConstructor)
@JvmName("RTdeclareAttribute108") fun <A, B, C> RTdeclareAttribute(property: KProperty<*>, fqName: Any, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(builder(), property, fqName as String, schemaConstructor)
@JvmName("RTdeclareAttribute_fnNvajE109") fun RTdeclareAttribute_fnNvajE(builder: SchemaBuilder, property: KProperty<*>, name: String, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(builder, property, name, schemaConstructor)
@JvmName("RTdeclareAttribute_fnNvajE110") fun <A> RTdeclareAttribute_fnNvajE(builder: SchemaBuilder, property: KProperty<*>, name: String, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(builder, property, name, schemaConstructor)
@JvmName("RTdeclareAttribute_fnNvajE111") fun <A, B> RTdeclareAttribute_fnNvajE(builder: SchemaBuilder, property: KProperty<*>, name: String, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(builder, property, name, schemaConstructor)
@JvmName("RTdeclareAttribute_fnNvajE112") fun <A, B, C> RTdeclareAttribute_fnNvajE(builder: SchemaBuilder, property: KProperty<*>, name: String, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(builder, property, name, schemaConstructor)
@JvmName("RTdeclareAttribute_fnNvajE113") fun RTdeclareAttribute_fnNvajE(schemaBuilder: SchemaBuilder, property: KProperty<*>, ident: CharSequence, attributeConstructor: RTSchemaConstructor) = RTdeclareAttribute(schemaBuilder, property, ident.toString(), attributeConstructor)
@JvmName("RTdeclareAttribute_fnNvajE114") fun <A> RTdeclareAttribute_fnNvajE(schemaBuilder: SchemaBuilder, property: KProperty<*>, ident: CharSequence, attributeConstructor: RTSchemaConstructor) = RTdeclareAttribute(schemaBuilder, property, ident.toString(), attributeConstructor)
@JvmName("RTdeclareAttribute_fnNvajE115") fun <A, B> RTdeclareAttribute_fnNvajE(schemaBuilder: SchemaBuilder, property: KProperty<*>, ident: CharSequence, attributeConstructor: RTSchemaConstructor) = RTdeclareAttribute(schemaBuilder, property, ident.toString(), attributeConstructor)
@JvmName("RTdeclareAttribute_fnNvajE116") fun <A, B, C> RTdeclareAttribute_fnNvajE(schemaBuilder: SchemaBuilder, property: KProperty<*>, ident: CharSequence, attributeConstructor: RTSchemaConstructor) = RTdeclareAttribute(schemaBuilder, property, ident.toString(), attributeConstructor)
@JvmName("RTdeclareAttribute_fnNvajE117") fun RTdeclareAttribute_fnNvajE(property: KProperty<*>, name: String, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(builder(), property, name, schemaConstructor)
@JvmName("RTdeclareAttribute_fnNvajE118") fun <A> RTdeclareAttribute_fnNvajE(property: KProperty<*>, name: String, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(builder(), property, name, schemaConstructor)
@JvmName("RTdeclareAttribute_fnNvajE119") fun <A, B> RTdeclareAttribute_fnNvajE(property: KProperty<*>, name: String, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(builder(), property, name, schemaConstructor)
@JvmName("RTdeclareAttribute_fnNvajE120") fun <A, B, C> RTdeclareAttribute_fnNvajE(property: KProperty<*>, name: String, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(builder(), property, name, schemaConstructor)

/** The reified form: `RTsuperclass<LegacyEntity>()`. */
inline fun <reified A : Any> RTsuperclass() = RTsuperclass(A::class as KClass<*>)

// The forms called on the builder itself: `b.RTfindAttribute(...)`.
@JvmName("RTsuperclassOnBuilder") fun SchemaBuilder.RTsuperclass(entityClass: KClass<*>) = RTsuperclass(this, entityClass)
@JvmName("RTfindAttributeOnBuilder") fun SchemaBuilder.RTfindAttribute(property: KProperty<*>): Long? = RTfindAttribute(this, property)
@JvmName("RTaddPropertyToAttributeOnBuilder") fun SchemaBuilder.RTaddPropertyToAttribute(attr: Long, property: KProperty<*>) = RTaddPropertyToAttribute(this, attr, property)
@JvmName("RTdeclareAttributeOnBuilder") fun SchemaBuilder.RTdeclareAttribute(property: KProperty<*>, name: String, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(this, property, name, schemaConstructor)
@JvmName("RTdeclareAttributeOnBuilder2") fun <A, B> SchemaBuilder.RTdeclareAttribute(property: KProperty<*>, name: String, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(this, property, name, schemaConstructor)
