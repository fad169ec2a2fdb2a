package fleet.frontend.ui.root

import com.jetbrains.fus.reporting.schema.EventFields
import com.jetbrains.fus.reporting.schema.EventId1
import com.jetbrains.fus.reporting.schema.EventLogGroup
import fleet.common.log

private val StartupEventGroup = EventLogGroup("startup", 1, EventLogGroup.Type.COUNTER, "Startup statistics")

private val StartupTimeEvent: EventId1<Long> =
  StartupEventGroup.registerEvent("startup.time", EventFields.Long("duration_ms", "Time from the start until the window showed"))

/** Reports how long the start took: from [startupInNanos] (a System.nanoTime() reading at the start) until now; unknown, nothing. */
internal fun reportStartupTimeFus(startupInNanos: Long?) {
  if (startupInNanos == null) return
  StartupTimeEvent.log((System.nanoTime() - startupInNanos) / 1_000_000)
}
