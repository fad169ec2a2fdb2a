// Stand-in for the host's immutable enum set (fleet.util.EnumSet) and its builders.
package fleet.util

import kotlinx.serialization.Serializable

@Serializable
class EnumSet<E : Enum<E>>(private val elements: Set<E>) : Set<E> by elements {
  operator fun plus(e: E): EnumSet<E> = EnumSet(elements + e)
  operator fun minus(e: E): EnumSet<E> = EnumSet(elements - e)
  override fun equals(other: Any?): Boolean = other is Set<*> && other == elements
  override fun hashCode(): Int = elements.hashCode()
  override fun toString(): String = elements.toString()

  companion object {
    fun <E : Enum<E>> of(vararg es: E): EnumSet<E> = EnumSet(es.toSet())
    fun <E : Enum<E>> noneOf(): EnumSet<E> = EnumSet(emptySet())
    fun <E : Enum<E>> copyOf(elements: Collection<E>): EnumSet<E> = EnumSet(elements.toSet())
  }
}

fun <E : Enum<E>> enumSetOf(vararg es: E): EnumSet<E> = EnumSet(es.toSet())
inline fun <reified E : Enum<E>> enumSetOfAll(): EnumSet<E> = EnumSet(enumValues<E>().toSet())
fun <E : Enum<E>> enumSetOfNone(): EnumSet<E> = EnumSet(emptySet())
