// Stand-in for the host's logging facade (fleet.util.logging): named loggers that write to stderr.
package fleet.util.logging

import kotlin.reflect.KClass

enum class LogLevel { TRACE, DEBUG, INFO, WARN, ERROR }

class KLogger(val name: String) {
  private val level: LogLevel = System.getProperty("fleet.log.level")?.let { runCatching { LogLevel.valueOf(it.uppercase()) }.getOrNull() } ?: LogLevel.INFO

  val isTraceEnabled: Boolean get() = enabled(LogLevel.TRACE)
  val isDebugEnabled: Boolean get() = enabled(LogLevel.DEBUG)
  @JvmName("isTraceEnabledFn") fun isTraceEnabled(): Boolean = isTraceEnabled
  val isInfoEnabled: Boolean get() = enabled(LogLevel.INFO)
  val isWarnEnabled: Boolean get() = enabled(LogLevel.WARN)
  val isErrorEnabled: Boolean get() = enabled(LogLevel.ERROR)

  private fun enabled(l: LogLevel) = l >= level

  private fun log(l: LogLevel, t: Throwable?, message: Any?) {
    if (!enabled(l)) return
    val text = if (message is Throwable && t == null) null else message
    val err = t ?: message as? Throwable
    System.err.println("[$l] $name: ${text ?: err?.toString() ?: ""}")
    err?.printStackTrace()
  }

  fun trace(message: Any?) = log(LogLevel.TRACE, null, message)
  fun trace(t: Throwable?, message: Any?) = log(LogLevel.TRACE, t, message)
  fun trace(message: () -> Any?) { if (isTraceEnabled) log(LogLevel.TRACE, null, message()) }
  fun trace(t: Throwable?, message: () -> Any?) { if (isTraceEnabled) log(LogLevel.TRACE, t, message()) }

  fun debug(message: Any?) = log(LogLevel.DEBUG, null, message)
  fun debug(t: Throwable?, message: Any?) = log(LogLevel.DEBUG, t, message)
  fun debug(message: () -> Any?) { if (isDebugEnabled) log(LogLevel.DEBUG, null, message()) }
  fun debug(t: Throwable?, message: () -> Any?) { if (isDebugEnabled) log(LogLevel.DEBUG, t, message()) }

  fun info(message: Any?) = log(LogLevel.INFO, null, message)
  fun info(t: Throwable?, message: Any?) = log(LogLevel.INFO, t, message)
  fun info(message: () -> Any?) { if (isInfoEnabled) log(LogLevel.INFO, null, message()) }
  fun info(t: Throwable?, message: () -> Any?) { if (isInfoEnabled) log(LogLevel.INFO, t, message()) }

  fun warn(message: Any?) = log(LogLevel.WARN, null, message)
  fun warn(t: Throwable?, message: Any?) = log(LogLevel.WARN, t, message)
  fun warn(message: () -> Any?) { if (isWarnEnabled) log(LogLevel.WARN, null, message()) }
  fun warn(t: Throwable?, message: () -> Any?) { if (isWarnEnabled) log(LogLevel.WARN, t, message()) }

  fun error(message: Any?) = log(LogLevel.ERROR, null, message)
  fun error(t: Throwable?, message: Any?) = log(LogLevel.ERROR, t, message)
  fun error(message: () -> Any?) { if (isErrorEnabled) log(LogLevel.ERROR, null, message()) }
  fun error(t: Throwable?, message: () -> Any?) { if (isErrorEnabled) log(LogLevel.ERROR, t, message()) }
}

object KLoggers {
  private val loggers = java.util.concurrent.ConcurrentHashMap<String, KLogger>()

  fun logger(name: String): KLogger = loggers.getOrPut(name) { KLogger(name) }
  fun logger(cls: KClass<*>): KLogger = logger(cls.qualifiedName ?: cls.java.name)
  fun logger(source: () -> Unit): KLogger = logger(loggerNameFromSource(source))
  inline fun <reified T : Any> logger(): KLogger = logger(T::class)
}

inline fun <reified T : Any> logger(): KLogger = KLoggers.logger(T::class)

/** The name of the class or file that declares [source]: the lambda's class name without its synthetic suffix. */
fun loggerNameFromSource(source: () -> Unit): String =
  source.javaClass.name.substringBefore('$').removeSuffix("Kt")

fun logger(source: () -> Unit): KLogger = KLoggers.logger(source)
