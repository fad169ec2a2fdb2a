// Stand-in for the host's generated implementations of the workspace's entity interfaces (run, debug, code):
// one dynamic implementation that keeps each property of the interface as an attribute in the entity database.
package fleet.common.run

import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.Schema
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import com.jetbrains.rhizomedb.mutOrThrow
import com.jetbrains.rhizomedb.readDb
import com.jetbrains.rhizomedb.valueOf
import fleet.kernel.Durable
import fleet.kernel.DurableEntity
import fleet.kernel.EntityDoesNotExistException
import fleet.util.UID
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.javaGetter
import kotlin.reflect.jvm.javaSetter

/** The property reads and writes the attribute of the property [name] of the same interface: one value, two names. */
@Target(AnnotationTarget.PROPERTY)
annotation class SameAttributeAs(val name: String)

/** The companion of a workspace entity interface: makes its objects and declares its properties as attributes. */
open class StandInEntityType<E : Entity>(kclass: KClass<E>) : EntityType<E>(kclass, { eid -> standInEntity(kclass, eid) }) {
  init {
    accessors(kclass)
  }
}

/** The registrar of a workspace entity interface whose companion is not its entity type. */
open class StandInRegistrar(private val kclass: KClass<out Entity>) : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    accessors(kclass)
    return object : EntityFactory {
      override fun create(eid: Int, initialized: Boolean): Entity = standInEntity(kclass, eid)
    }
  }
}

private class Accessors(val getters: Map<Method, Int>, val setters: Map<Method, Int>, val required: Set<Method>)

private val accessorsByClass = ConcurrentHashMap<KClass<*>, Accessors>()

private fun accessors(kclass: KClass<*>): Accessors = accessorsByClass.getOrPut(kclass) {
  val getters = HashMap<Method, Int>()
  val setters = HashMap<Method, Int>()
  val required = HashSet<Method>()
  for (property in kclass.memberProperties) {
    val getter = property.javaGetter?.takeUnless { it.isDefault || it.declaringClass == Entity::class.java } ?: continue
    val name = property.annotations.filterIsInstance<SameAttributeAs>().firstOrNull()?.name ?: property.name
    // The uid of durable entities is the kernel's own attribute.
    val attr = if (getter.declaringClass == DurableEntity::class.java) Durable.id.id
    else Schema.declare(property, "${getter.declaringClass.name}/$name").id
    getters[getter] = attr
    if (!property.returnType.isMarkedNullable) required += getter
    (property as? KMutableProperty1<*, *>)?.javaSetter?.let { setters[it] = attr }
  }
  Accessors(getters, setters, required)
}

/** Gives a durable entity made by a stand-in its unique id, the one the kernel finds it by. */
internal fun DurableEntity.assignUid(uid: UID = UID.random()): DurableEntity = apply { Durable.id.write(eid, uid) }

@Suppress("UNCHECKED_CAST")
internal fun <E : Entity> standInEntity(kclass: KClass<E>, eid: EID): E =
  Proxy.newProxyInstance(kclass.java.classLoader, arrayOf(kclass.java), StandInHandler(kclass, eid)) as E

private class StandInHandler(val kclass: KClass<*>, val eid: EID) : InvocationHandler {
  override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
    val accessors = accessors(kclass)
    accessors.getters[method]?.let { attr ->
      val value = valueOf(eid, attr)
      // A property of a non-null type of an entity that does not exist (deleted) throws, as the host's read does.
      if (value == null && method in accessors.required && readDb().types[eid] == null) throw EntityDoesNotExistException("entity $eid does not exist")
      return value ?: emptyValue(method.returnType)
    }
    accessors.setters[method]?.let { attr -> mutOrThrow().put(eid, attr, args!![0]); return null }
    return when {
      method.name == "getEid" && args.isNullOrEmpty() -> eid
      method.name == "equals" && args?.size == 1 -> (args[0] as? Entity)?.eid == eid
      method.name == "hashCode" && args.isNullOrEmpty() -> eid
      method.name == "toString" && args.isNullOrEmpty() -> "${kclass.simpleName}($eid)"
      method.isDefault -> InvocationHandler.invokeDefault(proxy, method, *(args ?: emptyArray()))
      else -> emptyValue(method.returnType)
    }
  }
}

/** What an unset attribute reads as: nothing, an empty collection, or a primitive's zero. */
private fun emptyValue(type: Class<*>): Any? = when (type) {
  java.lang.Boolean.TYPE -> false
  Integer.TYPE -> 0
  java.lang.Long.TYPE -> 0L
  java.lang.Double.TYPE -> 0.0
  java.lang.Float.TYPE -> 0f
  Set::class.java -> emptySet<Any>()
  List::class.java, Collection::class.java -> emptyList<Any>()
  Map::class.java -> emptyMap<Any, Any>()
  else -> null
}
