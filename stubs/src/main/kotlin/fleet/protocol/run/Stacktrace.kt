// Stand-in for the host's fleet.protocol.run stacktrace resolving: the service that finds the sources of the
// lines of a stacktrace, and what it answers.
package fleet.protocol.run

import fleet.api.Location

sealed class StacktraceResolveLocation {
  abstract val location: Location
  abstract val presentation: String

  data class Simple(override val location: Location, override val presentation: String) : StacktraceResolveLocation()
  data class WithFileIcon(override val location: Location, override val presentation: String) : StacktraceResolveLocation()
}

interface StacktraceResolverApi {
  /** The sources [line] may come from, given the lines before it ([context], oldest first). */
  suspend fun resolveLocation(context: List<String>, line: String): List<StacktraceResolveLocation>
}
