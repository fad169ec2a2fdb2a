package fleet.frontend.theme

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.lookupOne
import fleet.api.FsEvent
import fleet.api.LocalFsApi
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.api.WatchApi
import fleet.api.watch
import fleet.dock.api.LocalStorageKey
import fleet.dock.api.SelectedThemeState
import fleet.dock.api.ThemeId
import fleet.kernel.change
import fleet.themes.FleetTheme
import kotlinx.serialization.json.Json
import kotlin.coroutines.CoroutineContext

/** Where the content and the id of the last non-editable theme in use are kept (see preserveThemeInLocalStorage). */
internal val preservedThemeContentLocalStorageKey: LocalStorageKey = LocalStorageKey("theme.preserved.content", "1")
internal val preservedThemeIdLocalStorageKey: LocalStorageKey = LocalStorageKey("theme.preserved.id", "1")

/** The folder of the user's editable themes on this machine: one JSON file per theme. */
internal fun editableThemesDirPathProtocolPath(): ProtocolPath =
  ProtocolPath.of(java.io.File(System.getProperty("user.home"), ".config/editor/themes").path, Os.local())

/** The id of the editable theme kept in the file at this path: the file name without ".json". */
internal fun ProtocolPath.toThemeId(): ThemeId = ThemeId(components.lastOrNull().orEmpty().removeSuffix(".json"))

/** The theme selection of the frontend, which the launcher keeps in the coroutine context. */
internal fun CoroutineContext.getThemeState(): SelectedThemeState =
  this[SelectedThemeState] ?: error("SelectedThemeState is not provided")

/** Forgets the customized (editable) version of [theme]. */
internal fun ChangeScope.customizedThemeRemoval(theme: FleetTheme) {
  removeTheme(theme.id)
}

private val themeJson = Json { ignoreUnknownKeys = true }

/**
 * Loads the editable theme of the file at [path] and loads it again on each change of the file, until the caller
 * cancels it (the folder watcher does when the file is removed).
 */
internal suspend fun watchEditableTheme(watch: WatchApi, path: ProtocolPath) {
  loadEditableTheme(path)
  watch.watch(path).collect { event ->
    if (event is FsEvent.Changed && event.path == path) loadEditableTheme(path)
  }
}

private suspend fun loadEditableTheme(path: ProtocolPath) {
  val bytes = LocalFsApi.readFile(path).getOrNull() ?: return
  val theme = try {
    themeJson.decodeFromString(FleetTheme.serializer(), bytes.decodeToString()).copy(id = path.toThemeId())
  }
  catch (e: Exception) {
    logger.warn(e, "Cannot read theme file ${path.joinToString()}")
    return
  }
  change {
    lookupOne(FleetThemeEntity::id, theme.id)?.let { delete(it) }
    new(FleetThemeEntity::class) {
      this.id = theme.id
      this.theme = theme
      this.editable = true
    }
  }
}
