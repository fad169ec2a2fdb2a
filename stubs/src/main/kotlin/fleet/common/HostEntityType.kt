// Stand-in for the host's generated implementations of the workspace entity interfaces (fleet.common.*): one
// dynamic implementation that keeps each property of the interface as an attribute in the entity database.
package fleet.common

import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.impl.Schema
import com.jetbrains.rhizomedb.mutOrThrow
import com.jetbrains.rhizomedb.valueOf
import fleet.kernel.Durable
import fleet.kernel.DurableEntity
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.javaGetter
import kotlin.reflect.jvm.javaSetter

/** The companion of a workspace entity interface: makes its objects and declares its properties as attributes. */
open class HostEntityType<E : Entity>(kclass: KClass<E>) : EntityType<E>(kclass, { eid -> hostEntity(kclass, eid) }) {
  init {
    accessors(kclass)
  }
}

private class Accessors(val getters: Map<Method, Int>, val setters: Map<Method, Int>)

private val accessorsByClass = ConcurrentHashMap<KClass<*>, Accessors>()

private fun accessors(kclass: KClass<*>): Accessors = accessorsByClass.getOrPut(kclass) {
  val getters = HashMap<Method, Int>()
  val setters = HashMap<Method, Int>()
  for (property in kclass.memberProperties) {
    val getter = property.javaGetter ?: continue
    if (getter.declaringClass == Entity::class.java || getter.isDefault) continue
    // The uid of durable entities is the kernel's own attribute.
    val attr = if (getter.declaringClass == DurableEntity::class.java) Durable.id.id
    else Schema.declare(property, "${getter.declaringClass.name}/${property.name}").id
    getters[getter] = attr
    (property as? KMutableProperty1<*, *>)?.javaSetter?.let { setters[it] = attr }
  }
  Accessors(getters, setters)
}

@Suppress("UNCHECKED_CAST")
fun <E : Entity> hostEntity(kclass: KClass<E>, eid: EID): E =
  Proxy.newProxyInstance(kclass.java.classLoader, arrayOf(kclass.java), HostEntityHandler(kclass, eid)) as E

private class HostEntityHandler(val kclass: KClass<*>, val eid: EID) : InvocationHandler {
  override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
    val accessors = accessors(kclass)
    accessors.getters[method]?.let { attr -> return valueOf(eid, attr) ?: emptyValue(method.returnType) }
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
