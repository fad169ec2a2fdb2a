package fleet.frontend.navigation

import fleet.api.Directory
import fleet.api.FileDescriptor
import fleet.api.Location
import fleet.api.LocationInFile
import fleet.api.SourcePosition
import fleet.api.SourceRange
import fleet.api.SymbolLocation
import fleet.frontend.layout.ShowOpts

/**
 * The navigation parameters that open a location a service answered: its file, with the caret at its position or
 * range, and [range] (a found entry a preview shows) marked in the editor. A location with no file gives parameters that open nothing;
 * [debugName] names the navigation in logs only.
 */
fun Location.toNavigationParams(debugName: String? = null, range: NavigationRange? = null): NavigationParameters =
  when (this) {
    is LocationInFile -> NavigationParameters(file) {
      val locationRange = when (this@toNavigationParams) {
        is SourcePosition -> NavigationRange.Offsets(offset, offset)
        is SourceRange -> NavigationRange.Offsets(this@toNavigationParams.range.start, this@toNavigationParams.range.end)
        is SymbolLocation -> NavigationRange.Offsets(targetRange.start, targetRange.start)
        else -> null
      }
      locationRange?.let { set(EditorNavigationParameters.range, it) }
      range?.let { set(EditorNavigationParameters.SearchEntryRange, it) }
    }
    is Directory -> NavigationParameters(FileDescriptor.Address(fileAddress))
    else -> NavigationParameters {}
  }

/** Opens [location], as [opts] say. */
suspend fun navigate(location: Location, opts: ShowOpts): ViewEntity<*>? = navigate(location.toNavigationParams(), opts)

/** Opens this location, as [opts] say. */
@JvmName("navigateLocation")
suspend fun Location.navigate(opts: ShowOpts): ViewEntity<*>? = navigate(this, opts)
