package fleet.frontend.workspace

/** The name shown for a recent workspace: its name, else its original name, else its first location. */
val RecentWorkspace.displayName: String
  get() = name ?: originalName.ifEmpty { null } ?: locations.firstOrNull().orEmpty()

/** The workspace's locations, the user's home folder shortened to `~`. */
fun RecentWorkspace.shortPath(): String {
  val home = System.getProperty("user.home")
  return locations.joinToString(", ") { location ->
    if (home != null && location.startsWith(home) &&
        (location.length == home.length || location[home.length] == '/' || location[home.length] == '\\')) "~" + location.removePrefix(home) else location
  }
}

/** The workspace's locations in full, one a line. */
fun RecentWorkspace.tooltip(): String = locations.joinToString("\n")

/** The workspace's short path, or its name when it has no locations. */
fun shortPathOrName(recentWorkspace: RecentWorkspace): String? =
  recentWorkspace.shortPath().ifEmpty { null } ?: recentWorkspace.name
