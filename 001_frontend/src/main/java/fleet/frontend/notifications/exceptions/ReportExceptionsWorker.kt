/*
 * Reports exceptions shown as notifications to usage statistics and to FleetITNProxy. Registering
 * the event group sets up a worker that reacts to each NotificationEntity in the exceptions
 * category. It only acts when not running from sources and when the FUS setting allows it or
 * internal mode is on. For each such entity it logs the exception class and three stack locations
 * built by callerLocation, then sends the exception, stripped of messages outside internal mode.
 */
package fleet.frontend.notifications.exceptions

import com.jetbrains.fus.reporting.schema.EventFields
import com.jetbrains.fus.reporting.schema.EventId2
import com.jetbrains.fus.reporting.schema.EventLogGroup
import com.jetbrains.fus.reporting.schema.StringEventField
import fleet.common.fus.eventLogGroup
import fleet.common.isInternalMode
import fleet.common.log
import fleet.common.settings.querySettingsKey
import fleet.dock.connectors.fus.FusApiKind
import fleet.frontend.FleetFrontendSettingsKeys
import fleet.frontend.notifications.NotificationEntity
import fleet.kernel.launchOnEachEntity
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.preferences.FleetFromSourcesPaths
import fleet.util.ThrowableHolder
import fleet.util.logging.KLogger
import fleet.util.logging.logger
import fleet.util.toSTE
import kotlinx.coroutines.ensureActive
import java.net.URI

private val logger: KLogger by lazy { logger {} }

/**
 * Matches one elementToString result, such as "Foo.kt:42" or "a.B#invoke:-1". The minus sign
 * accepts the negative line numbers StackTraceElement uses for unknown lines.
 */
private const val location = "[\\w.]+((\\.kt)|(\\.java)|(#invoke)){1}:-?\\d+"

val STACK_LOCATION: StringEventField = EventFields.StringValidatedByInlineRegexp(
  "location",
  "$location, $location, $location",
  "A hint where to find a freeze, several file locations from the freeze stacktrace"
)

private val exceptionPrefixes = listOf(
  "andel",
  "com.intellij",
  "com.jetbrains",
  "fleet",
  "java",
  "javax",
  "kotlin",
  "kotlinx",
  "libraries.coroutines",
  "noria",
  "org.eclipse.lsp4j",
  "org.intellij",
  "org.jetbrains",
  "org.joni",
)

private val EXCEPTIONS_EVENT_GROUP = EventLogGroup(
  groupId = "fleet.exceptions",
  groupVersion = 5,
  type = EventLogGroup.Type.COUNTER,
  description = "Exceptions"
)

/**
 * Each prefix is escaped so its dots are literal, so a class name passes only if it starts with
 * one of the listed packages.
 */
private val EXCEPTION_NAME = EventFields.StringValidatedByInlineRegexp(
  fieldId = "exception_class_name",
  regRxp = "(${exceptionPrefixes.joinToString("|") { Regex.escape(it) }})[\\w.]+",
)

private val EXCEPTION_SHOWN_EVENT: EventId2<String, String> = EXCEPTIONS_EVENT_GROUP.registerEvent(
  "exception.shown",
  EXCEPTION_NAME,
  STACK_LOCATION,
  "Automatically reported exceptions",
)

/**
 * Replaces the text with a fixed notice on this holder and, recursively, on its whole cause chain
 * and on each suppressed holder.
 */
private fun ThrowableHolder.sanitize(): ThrowableHolder {
  return copy(
    "The message has been stripped due to GDPR",
    cause = cause?.sanitize(),
    suppressed = suppressed.map { it.sanitize() }
  )
}

fun ContributionScope.reportExceptions() {
  eventLogGroup(::EXCEPTIONS_EVENT_GROUP, FusApiKind.Main)

  worker("automatic exceptions reporter") {
    launchOnEachEntity<NotificationEntity> { ex ->
      if (ex.category == exceptionsCategory.id &&
          !FleetFromSourcesPaths.isRunningFromSources() &&
          (querySettingsKey(FleetFrontendSettingsKeys.fusAllowedKey) || isInternalMode())
      ) {
        // The cast throws ClassCastException if a notification in this category carries any other
        // payload type.
        val notificationPayload = ex.payload as NotificationExceptionPayload
        val exception = notificationPayload.event.exception
        // If the proxies are missing, the array is empty and callerLocation then yields an empty
        // string.
        val stackTraceElements = exception.stackTraceElementProxies?.map { it.toSTE() }?.toTypedArray() ?: emptyArray()
        // The returned lambda is invoked at once, so the location string is built here.
        val location = callerLocation(take = 3, trace = stackTraceElements)()

        log(EXCEPTION_SHOWN_EVENT, exception.className, location)

        // The local user name is appended only in internal mode.
        val byUser = if (isInternalMode()) " by ${System.getProperty("user.name")}" else ""

        try {
          FleetITNProxy.sendError(
            FleetITNProxy.ErrorBean(
              if (isInternalMode()) exception.message else "Automatically reported exception",
              if (isInternalMode()) exception else exception.sanitize(),
              "Automatically reported exception$byUser"
            )
          ) { id ->
            logger.debug { "Reported exception: ${URI(FleetITNProxy.getBrowseUrl(id))}" }
          }
        }
        catch (e: Throwable) {
          // Rethrows if the coroutine was cancelled, so cancellation is not logged as a failed
          // report.
          ensureActive()
          logger.error { "Automatic exception report was not sent: ${e.message}" }
        }
      }
    }
  }
}

/**
 * Returns a function that lazily builds [take] comma-separated caller locations, skipping [depth] frames
 * (consecutive frames of nested classes are skipped together with their outer class frame)
 */
private fun callerLocation(depth: Int = 1, take: Int = 1, trace: Array<StackTraceElement>? = null): () -> String {
  // A Throwable is only created when no trace is given, so it captures the stack at call time
  // rather than when the lambda runs.
  val throwable = if (trace == null) Throwable() else null
  return {
    val stacktrace = trace ?: throwable!!.stackTrace
    var stackIndex = 0
    // The loop runs depth + 1 times. Each pass skips one frame plus the following frames whose
    // class name starts with its own. For example, with depth 1 and frames A, A$1, B, C, D, E, the
    // first pass skips A and A$1 and the second skips B, leaving C, D, E.
    for (i in 0..depth) {
      var candidateIndex = stackIndex + 1
      while (candidateIndex < stacktrace.size && stacktrace[candidateIndex].className.startsWith(stacktrace[stackIndex].className)) {
        stackIndex++
        candidateIndex++
      }
      stackIndex++
    }
    stacktrace.drop(stackIndex).take(take).joinToString(", ", transform = StackTraceElement::elementToString)
  }
}

private fun StackTraceElement.elementToString(): String {
  // Without a file name it falls back to "class#method", which the location pattern accepts for
  // "#invoke".
  val locationFile = fileName ?: "$className#$methodName"
  return "$locationFile:$lineNumber"
}
