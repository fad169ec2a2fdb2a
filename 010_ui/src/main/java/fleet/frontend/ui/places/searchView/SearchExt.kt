package fleet.frontend.ui.places.searchView

import andel.text.TextRange
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookupOne
import fleet.api.FileAddress
import fleet.common.document.DocumentFileEntity
import fleet.frontend.editor.SearchMode
import fleet.frontend.editor.TextSearchQuery
import fleet.frontend.icons.IconKeys
import fleet.frontend.navigation.viewEntity
import fleet.frontend.navigation.viewType
import fleet.frontend.places.SearchViewEntity
import fleet.frontend.places.SearchViewInternPool
import fleet.frontend.places.TextSearchLocation
import fleet.frontend.places.textSearchViewType
import fleet.frontend.ui.places.PlacesTreeGroupSettingsEntity
import fleet.frontend.ui.places.placeCollectionView
import fleet.kernel.launchOnEachEntity
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.worker
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.collections.immutable.persistentSetOf
import noria.NoriaContext
import noria.remember
import noria.state
import noria.ui.UiLayout
import java.nio.file.Files

/**
 * Registers the text search view type: [SearchViewTypeBlock] opens a view of a [SearchViewEntity] made from its location
 * ([newSearchView]), drawn by [searchView]: its header edits the entity's query, under it the places that the search tab
 * worker ([registerSearchTabWorker]) finds for it.
 */
fun ContributionScope.searchExt() {
  viewType(textSearchViewType, TextSearchLocation.serializer()) {
    displayName = "Search"
    icon = IconKeys.search
    Open { location -> SearchViewTypeBlock(this@viewType, contributorScope)(this, location) }
  }
}

/** A new search view entity for [query], with the grouping settings of its places tree, which live as long as it. */
internal fun ChangeScope.newSearchView(
  query: TextSearchQuery,
  replacement: String?,
  searchMode: SearchMode,
): Pair<SearchViewEntity, PlacesTreeGroupSettingsEntity> {
  val search = new(SearchViewEntity::class) {
    this.query = query
    currentQueryInHistory = null
    this.replacement = replacement ?: ""
    mode = searchMode
    sessions = persistentListOf()
    stale = persistentSetOf()
    results = null
    selectedPlaces = emptySet()
    error = null
    requestId = 0
    internPool = SearchViewInternPool()
  }
  return search to new(PlacesTreeGroupSettingsEntity::class) {
    groupRules = persistentMapOf()
    lifetime = search
  }
}

/** The header of [search] ([SearchViewHeader]) and, under it, the places found for its query or, before it has any results, its placeholder. */
internal fun NoriaContext.searchView(
  scope: PluginScope,
  search: SearchViewEntity,
  groupSettings: PlacesTreeGroupSettingsEntity,
) {
  val viewEntity = search.viewEntity<TextSearchLocation>()
  val searcher = remember { Searcher(search) }
  val maskToggle = state { false }
  val pathToggle = state { false }
  group(Modifier.padding(8.dp), UiLayout.Column) {
    SearchViewHeader(this, scope, search, searcher, maskToggle, pathToggle)
    val results = search.results
    if (results != null && results.exists() && viewEntity != null) {
      placeCollectionView(results, groupSettings, true, viewEntity)
    } else {
      searchViewPlaceholder(this, search, searcher, remember { FocusRequester() })
    }
  }
}

/**
 * The worker of the search views: for each [SearchViewEntity], whenever its query changes, [SearchViewCollector] searches the
 * files of the workspace roots on this machine and puts what it finds in the entity's results.
 */
fun ContributionScope.registerSearchTabWorker(pluginScope: PluginScope) {
  worker("search tab") {
    launchOnEachEntity<SearchViewEntity>(SearchViewCollector(pluginScope))
  }
}

/** A match of a text search: its range in [file], and its line, which starts at [lineStart] and is line [lineIndex] of the file. */
internal class TextMatch(val file: FileAddress, val range: TextRange, val lineStart: Long, val line: String, val lineIndex: Long)

/** At most this many matches are kept for one query. */
private const val maxMatches = 1000

/** Files longer than this are not searched. */
private const val maxFileSize = 2L * 1024 * 1024

/**
 * The matches of [query] in the text files under [root], a directory of this machine, narrowed to the folder
 * [TextSearchQuery.path] below [root] and to the file names matching the glob [TextSearchQuery.mask]; hidden folders are skipped.
 */
internal fun searchInRoot(root: FileAddress, query: TextSearchQuery): List<TextMatch> {
  val regex = query.toRegex() ?: return emptyList()
  val base = root.path.toNio()
  if (!Files.isDirectory(base)) return emptyList()
  val mask = if (query.mask.isEmpty()) null else runCatching { base.fileSystem.getPathMatcher("glob:${query.mask}") }.getOrNull() ?: return emptyList()
  val matches = ArrayList<TextMatch>()
  Files.walk(base).use { paths ->
    for (path in paths) {
      if (matches.size >= maxMatches) break
      if (!Files.isRegularFile(path) || Files.size(path) > maxFileSize) continue
      val relative = base.relativize(path)
      if (relative.any { it.toString().startsWith(".") }) continue
      if (query.path.isNotEmpty() && !relative.startsWith(query.path) || mask?.matches(path.fileName) == false) continue
      val file = FileAddress(root.hostId, root.path.resolveChild(relative.joinToString("/") { it.toString() }))
      // An open file is searched in its document's text, unsaved edits and all, as the workspace's search does.
      val text = lookupOne(DocumentFileEntity::fileAddress, file)?.document?.text?.toString()
                 ?: runCatching { Files.readString(path) }.getOrNull() ?: continue
      if (text.contains('\u0000')) continue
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
