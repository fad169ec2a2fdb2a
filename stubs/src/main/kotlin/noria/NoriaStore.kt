// Stand-in for the host's noria store (noria.NoriaStore): what the rendering runtime keeps beside the rendered tree,
// values of the program put and read by their type. The stand-in keeps one store for all rendering contexts.
package noria

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

class NoriaStore {
  private val values = ConcurrentHashMap<KClass<*>, Any>()

  /** The value of [type] put here, or none. */
  @Suppress("UNCHECKED_CAST")
  operator fun <T : Any> get(type: KClass<T>): T? = values[type] as T?

  /** Puts [value] as the value of [type]; null takes it out. */
  operator fun <T : Any> set(type: KClass<T>, value: T?) {
    if (value == null) values.remove(type) else values[type] = value
  }

  companion object {
    internal val instance = NoriaStore()
  }
}

/** The store of the runtime this context renders in. */
val NoriaContext.noriaStore: NoriaStore get() = NoriaStore.instance
