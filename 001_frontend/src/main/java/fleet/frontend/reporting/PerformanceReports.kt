package fleet.frontend.reporting

import com.jetbrains.fus.reporting.schema.EventFields
import com.jetbrains.fus.reporting.schema.EventId3
import com.jetbrains.fus.reporting.schema.EventLogGroup
import fleet.common.log
import fleet.dock.connectors.startReason
import fleet.dock.connectors.fus.registerEvent
import kotlinx.coroutines.currentCoroutineContext
import java.util.concurrent.ConcurrentHashMap

/**
 * Startup performance: how long after the start the first editor, highlighting and smart mode appear.
 * Each event is reported at most once per run.
 */
object PerformanceReports {
  enum class RecoveryType { Automatic, Manual }

  enum class EventType { FirstEditor, HighlightingArrived, SmartModeStarting, SmartModeStarted }

  /** What the startup was like: how the frontend started, how many ships ran, and how the layout was recovered. */
  data class StartupReportContext(val startType: String, val runningShipsCount: Int, val recoveryType: RecoveryType)

  val eventGroup: EventLogGroup = EventLogGroup("fleet.performance", 3, EventLogGroup.Type.COUNTER, "Startup performance")

  private val startupEvent: EventId3<String, String, Int> = eventGroup.registerEvent(
    "startup.event",
    EventFields.String("event", EventType.entries.map { it.name }, "The startup milestone"),
    EventFields.String("start_type", listOf("cold", "warm"), "How the frontend started"),
    EventFields.Int("running_ships", "The number of ships running at the milestone"),
  )

  private val processStart: Long = ProcessHandle.current().info().startInstant().map { it.toEpochMilli() }.orElse(System.currentTimeMillis())

  private val reported = ConcurrentHashMap.newKeySet<EventType>()

  /** The startup context of the calling coroutine; a missing start reason counts as manual recovery. */
  suspend fun captureContext(): StartupReportContext {
    val reason = currentCoroutineContext()[startReason]?.value
    val recoveryType = if (reason?.fullyAutomatic == true) RecoveryType.Automatic else RecoveryType.Manual
    val startType = if (System.currentTimeMillis() - processStart < 60_000) "cold" else "warm"
    return StartupReportContext(startType, 0, recoveryType)
  }

  /** Reports [eventType] unless it was reported before in this run. */
  fun reportOnce(eventType: EventType, startType: String, runningShipsCount: Int) {
    if (reported.add(eventType)) {
      log(startupEvent, eventType.name, startType, runningShipsCount)
    }
  }
}
