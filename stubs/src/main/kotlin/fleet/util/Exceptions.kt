// Stand-in for the host's exception records (fleet.util.ThrowableHolder, ExceptionEvent) and exception helpers.
package fleet.util

import kotlinx.serialization.Serializable
import kotlin.reflect.KClass

@Serializable
data class StackTraceElementProxy(val className: String, val methodName: String, val fileName: String?, val lineNumber: Int)

fun StackTraceElementProxy.toSTE(): StackTraceElement = StackTraceElement(className, methodName, fileName, lineNumber)

/** A throwable as data, so it can be stored and sent. */
@Serializable
data class ThrowableHolder(
  val message: String?,
  val className: String,
  val stackTraceElementProxies: List<StackTraceElementProxy>? = null,
  val cause: ThrowableHolder? = null,
  val suppressed: List<ThrowableHolder> = emptyList(),
) {
  companion object {
    fun of(t: Throwable): ThrowableHolder = ThrowableHolder(
      t.message, t.javaClass.name,
      t.stackTrace.map { StackTraceElementProxy(it.className, it.methodName, it.fileName, it.lineNumber) },
      t.cause?.let(::of), t.suppressed.map(::of))
  }
}

/** An exception reported by some component. */
@Serializable
data class ExceptionEvent(
  val exception: ThrowableHolder,
  val readableComponentName: String,
  val logMessage: String? = null,
)

class ManagedProcessAbnormalExitException(message: String) : RuntimeException(message)

/** The first throwable in the cause chain of this one (itself included) that is a [cls]. */
@Suppress("UNCHECKED_CAST")
fun <T : Throwable> Throwable.causeOfType(cls: KClass<T>): T? =
  generateSequence(this) { it.cause?.takeIf { c -> c !== it } }.firstOrNull { cls.isInstance(it) } as T?
