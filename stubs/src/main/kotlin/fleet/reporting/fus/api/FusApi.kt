// Stand-in for the host's usage-statistics client (fleet.reporting.fus.api): an event logger that keeps
// events in memory, and only while reporting is allowed.
package fleet.reporting.fus.api

class FusEventLogger {
  @Volatile
  var allowed: Boolean = false
    private set

  private val _events = java.util.concurrent.ConcurrentLinkedQueue<Triple<String, String, Map<String, Any?>>>()
  val events: List<Triple<String, String, Map<String, Any?>>> get() = _events.toList()

  fun setAllowed(allowed: Boolean) {
    this.allowed = allowed
  }

  fun log(groupId: String, eventId: String, data: Map<String, Any?>) {
    if (allowed) _events.add(Triple(groupId, eventId, data))
  }
}

class FusApi(val eventLogger: FusEventLogger = FusEventLogger())
