package fleet.frontend.ui.places.searchView

import andel.text.TextRange
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.jetbrains.rhizomedb.exists
import fleet.api.FileAddress
import fleet.api.FileDescriptor
import fleet.api.SourceRange
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.common.places.PlaceCollectionEntity
import fleet.common.places.PlaceCollectionSessionEntity
import fleet.common.places.PlaceCollectionTarget
import fleet.common.places.createPlace
import fleet.compose.theme.CurrentTheme
import fleet.compose.theme.keys.ThemeKeys
import fleet.frontend.LocalPluginScope
import fleet.frontend.editor.TextSearchQuery
import fleet.frontend.icons.IconKeys
import fleet.frontend.localHostId
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.viewType
import fleet.frontend.places.SearchViewEntity
import fleet.frontend.places.SearchViewInternPool
import fleet.frontend.places.TextSearchLocation
import fleet.frontend.places.textSearchViewType
import fleet.frontend.ui.places.PlacesTreeGroupSettingsEntity
import fleet.frontend.ui.places.placeCollectionView
import fleet.kernel.change
import fleet.kernel.launchOnEachEntity
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.worker
import fleet.kernel.queryAsFlow
import fleet.kernel.saga
import fleet.kernel.shared
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.collections.immutable.persistentSetOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext
import noria.NoriaContext
import noria.ui.UiLayout
import noria.ui.compose
import java.nio.file.Files

/**
 * Registers the text search view type: a view holds a [SearchViewEntity] made from its location, a field that edits
 * the entity's query, and the places that the search tab worker ([registerSearchTabWorker]) finds for it.
 */
fun ContributionScope.searchExt() {
  viewType(textSearchViewType, TextSearchLocation.serializer()) {
    displayName = "Search"
    icon = IconKeys.search
    Open { location ->
      val (search, groupSettings) = change {
        val search = new(SearchViewEntity::class) {
          query = location.query
          currentQueryInHistory = null
          replacement = location.replacement ?: ""
          mode = location.searchMode
          sessions = persistentListOf()
          stale = persistentSetOf()
          results = null
          selectedPlaces = emptySet()
          error = null
          requestId = 0
          internPool = SearchViewInternPool()
        }
        search to new(PlacesTreeGroupSettingsEntity::class) {
          groupRules = persistentMapOf()
          lifetime = search
        }
      }
      View(search) { handle ->
        closingPolicy {
          allowClosingByButton = location.hasCloseButton
          allowClosingByShortcut = location.hasCloseButton
          allowClosingByMenuAction = true
          canBeAutomaticallyClosed { false }
        }
        header {
          displayName = search.query.text.ifBlank { "Search" }
          tooltipText = displayName
          icon = IconKeys.search
        }
        currentLocation {
          TextSearchLocation(search.query, search.replacement, search.mode, location.hasCloseButton)
        }
        Renderer { _ ->
          textSearchView(search, groupSettings, handle.get())
        }
      }
    }
  }
}

/** The search field of [search] and, under it, the places found for its query. */
private fun NoriaContext.textSearchView(
  search: SearchViewEntity,
  groupSettings: PlacesTreeGroupSettingsEntity,
  viewEntity: ViewEntity<*>,
) {
  val scope = getCurrent(LocalPluginScope)
  group(Modifier.padding(8.dp), UiLayout.Column) {
    compose {
      var text by remember { mutableStateOf(search.query.text) }
      BasicTextField(
        value = text,
        onValueChange = { new ->
          text = new
          scope.saga {
            change {
              if (search.exists()) search.query = search.query.copy(text = new, order = search.query.order + 1)
            }
          }
        },
        textStyle = TextStyle(color = CurrentTheme.theme[ThemeKeys.textPrimary] ?: Color.White),
        singleLine = true,
      )
    }
    val results = search.results
    if (results != null && results.exists()) {
      placeCollectionView(results, groupSettings, true, viewEntity)
    }
  }
}

/**
 * The worker of the search views: for each [SearchViewEntity], whenever its query changes, searches the files of the
 * workspace roots on this machine and puts what it finds in the entity's results.
 */
@Suppress("UNUSED_PARAMETER")
fun ContributionScope.registerSearchTabWorker(pluginScope: PluginScope) {
  worker("search tab") {
    launchOnEachEntity<SearchViewEntity> { search ->
      queryAsFlow { if (search.exists()) search.query else null }.collectLatest { query ->
        if (query == null || query.text.isEmpty()) return@collectLatest
        delay(200)
        val roots = SharedWorkspaceRootEntity.all().map { it.dirAddress }.filter { it.hostId == localHostId }
        val found = withContext(Dispatchers.IO) { roots.flatMap { searchInRoot(it, query) } }
        change {
          if (!search.exists()) return@change
          shared {
            val session = new(PlaceCollectionSessionEntity::class) {
              places = found.mapNotNull { match ->
                createPlace(SourceRange(FileDescriptor.Address(match.file), match.range), match.lineStart, match.line)
                  ?.also { it.originalRange = match.range }
              }
              targets = listOf(PlaceCollectionTarget(query.text))
              inflight = 0
              finished = 1
            }
            val old = search.results
            search.results = new(PlaceCollectionEntity::class) {
              subject = "occurrence"
              this.session = session
            }
            if (old != null && old.exists()) delete(old)
          }
        }
      }
    }
  }
}

/** A match of a text search: its range in [file], and its line, which starts at [lineStart] and is line [lineIndex] of the file. */
internal class TextMatch(val file: FileAddress, val range: TextRange, val lineStart: Long, val line: String, val lineIndex: Long)

/** At most this many matches are kept for one query. */
private const val maxMatches = 1000

/** Files longer than this are not searched. */
private const val maxFileSize = 2L * 1024 * 1024

/** The matches of [query] in the text files under [root], a directory of this machine; hidden folders are skipped. */
internal fun searchInRoot(root: FileAddress, query: TextSearchQuery): List<TextMatch> {
  val regex = query.toRegex() ?: return emptyList()
  val base = root.path.toNio()
  if (!Files.isDirectory(base)) return emptyList()
  val matches = ArrayList<TextMatch>()
  Files.walk(base).use { paths ->
    for (path in paths) {
      if (matches.size >= maxMatches) break
      if (!Files.isRegularFile(path) || Files.size(path) > maxFileSize) continue
      val relative = base.relativize(path)
      if (relative.any { it.toString().startsWith(".") }) continue
      val text = runCatching { Files.readString(path) }.getOrNull() ?: continue
      if (text.contains('\u0000')) continue
      val file = FileAddress(root.hostId, root.path.resolveChild(relative.joinToString("/") { it.toString() }))
      collectMatches(text, regex, file, matches)
    }
  }
  return matches
}

private fun collectMatches(text: String, regex: Regex, file: FileAddress, into: MutableList<TextMatch>) {
  for (m in regex.findAll(text)) {
    if (into.size >= maxMatches) return
    if (m.range.isEmpty()) continue
    val lineStart = text.lastIndexOf('\n', m.range.first - 1) + 1
    val lineEnd = text.indexOf('\n', m.range.first).let { if (it < 0) text.length else it }
    val lineIndex = text.subSequence(0, lineStart).count { it == '\n' }.toLong()
    into.add(TextMatch(file, TextRange(m.range.first.toLong(), m.range.last + 1L), lineStart.toLong(), text.substring(lineStart, lineEnd), lineIndex))
  }
}

/** The query as a regular expression: its text, literal unless [TextSearchQuery.regex], as whole words when asked. */
internal fun TextSearchQuery.toRegex(): Regex? {
  val pattern = if (regex) text else Regex.escape(text)
  val bounded = if (words) "\\b(?:$pattern)\\b" else pattern
  val options = if (caseSensitive) emptySet() else setOf(RegexOption.IGNORE_CASE)
  return runCatching { Regex(bounded, options) }.getOrNull()
}
