/*
 * Runs a delayed search through the first EmbeddingSearchExtensionEntity and shows its results in
 * the goto panel. search cancels any earlier job, gets a token, and returns a flow whose launched
 * job waits one second, gets the token again and sends the API result. resultContent shows nothing
 * for an empty query, a hint for empty results, or else a count header above a preview list of
 * items whose files exist. getSearchToken records auth failure in authFailed, which emptyText
 * reads to choose the hint.
 */
package fleet.frontend.ui.gotoPanel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.jetbrains.rhizomedb.byEntityType

import fleet.compose.theme.getTheme
import fleet.compose.theme.components.Trim
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.popupItemCellColors
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.text.FontFeatureTag
import fleet.compose.theme.text.fontFeaturesOf
import fleet.frontend.ui.PathPresentationOptions
import fleet.frontend.ui.withPathTooltip

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow

import noria.NoriaContext
import noria.OptOutFromScopes
import noria.StateCell
import noria.model.CommonTrigger
import noria.scope
import noria.ui.components.FocusTargetScope
import noria.ui.components.list.ListActions
import noria.ui.components.list.ListItemOpts
import noria.ui.components.list.ListModel
import noria.ui.components.list.defaultListCellHeight
import noria.ui.components.list.defaultListState

class FindInEmbeddingsProvider(override val initialQuery: String, private val requestId: StateCell<Long>) : GotoProvider<SearchResult> {
  /**
   * Set to true by getSearchToken when a SpaceAuthenticationException is caught and reset to false
   * on the next successful token fetch, so the empty hint reflects the latest attempt.
   */
  private var authFailed = false

  /**
   * Holds the delayed job of the latest search; each new search call cancels it first, so a
   * superseded query sends no result if it is still waiting.
   */
  internal var searchJob: Job? = null
  fun emptyText() = if (authFailed) "Could not retrieve Space token" else "Nothing found"

  @OptOutFromScopes
  @Composable
  override fun FocusTargetScope.resultContent(
    result: SearchResult,
    options: Map<GotoProviderSearchOption, StateCell<Boolean>>,
    onRenderLastItem: (ListModel<*>, ListActions<*>) -> Unit,
  ) {
    // The list state is keyed on the query paired with requestId, so a new query or request id
    // builds a fresh state.
    val listState = scope(result.query to read(requestId)) {
      defaultListState()
    }
    if (result.query.isNullOrEmpty()) {
      return
    }
    if (result.items.isEmpty()) {
      gotoPanelHintLabel(emptyText())
      return
    }
    Column(Modifier.fillMaxSize()) {
      if (result.query.isNotEmpty()) {
        // Counts distinct filenames over all items, before the existence filter below; items in
        // a.kt, a.kt and b.kt give "3 results in 2 files".
        val numberOfFiles = result.items.groupBy { it.filename }.size
        UiText(text = "${result.items.size} results in $numberOfFiles files",
               color = getTheme().get(ThemeKeys.textDimmed),
               modifier = Modifier.padding(start = gotoPanelPadding, end = gotoPanelPadding, bottom = 6.dp))
      }
      // Filter out non-existent files
      val entriesAll = result.items.filter { resultItem -> resultItem.exists(result.rootPath) }
      // Items are keyed by filename and range together. The two navigation lambdas differ only in
      // the boolean passed to toNavigationParams.
      this@resultContent.InnerListWithPreview(
        query = result.query,
        items = entriesAll,
        itemKey = { item ->
          item.filename to item.range
        },
        modifier = Modifier.weight(1f),
        listState = listState,
        onRenderLastItem = { _, _ -> },
        initialSpotHint = { resultItem: SearchResultItem ->
          resultItem.toNavigationParams(true, result.rootPath)
        },
        snippet = { resultItem: SearchResultItem ->
          resultItem.toNavigationParams(false, result.rootPath)
        },
        content = { resultItem, opts ->
          line(resultItem, opts, result.rootPath)
        })
    }
  }

  @Composable
  private fun NoriaContext.line(
    item: SearchResultItem,
    opts: ListItemOpts,
    rootPath: String,
  ) {
    val colors = popupItemCellColors(opts)
    withPathTooltip(address = item.toFileAddress(rootPath),
                    filePath = item.filename,
                    options = PathPresentationOptions.WorkspaceRootRelative) {
      Row(
        modifier = Modifier.height(defaultListCellHeight).background(colors.fill).padding(horizontal = gotoPanelPadding),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
      ) {
        // Newlines are stripped so a multi-line snippet fits the single fixed-height row. The
        // snippet is trimmed at its end and the filename at its start, keeping the path's tail
        // visible.
        UiText(
          text = item.codeSnippet.replace("\n", ""), color = colors.text, trim = Trim.End)
        UiText(
          text = item.filename,
          color = colors.secondaryText, trim = Trim.Start, fontFeatures = fontFeaturesOf(FontFeatureTag.tnum))
      }
    }
  }

  companion object {
    /**
     * Delay between a search call and its request; a newer call within this window cancels the
     * pending one.
     */
    private val debounceDuration = 1.seconds

    val findFactory = FindInEmbeddingsProviderFactory(trigger = CommonTrigger.FindInEmbeddings,
                                                      reuseQueryFromOtherProviders = true)
  }

  override suspend fun search(queryText: String, options: Map<GotoProviderSearchOption, Boolean>, limit: Int): Flow<SearchResult> {
    this.searchJob?.cancel()
    // Without an extension entity the returned flow emits nothing at all.
    val searchExtension = byEntityType(EmbeddingSearchExtensionEntity::class).firstOrNull() ?: return emptyFlow()
    val authToken = getSearchToken(searchExtension.searchApi)
    // A missing token or blank query emits exactly one empty result instead of searching.
    if (authToken == null || queryText.isBlank()) return flow { emit(SearchResult.empty()) }
    return channelFlow {
      // Immediately launch a debounced search query
      searchJob = launch {
        delay(debounceDuration)
        // The token is fetched again after the delay; if that fails, the job is cancelled and
        // nothing is sent.
        val authToken = getSearchToken(searchExtension.searchApi)
        if (authToken == null) {
          this.cancel()
          return@launch
        }
        val result = searchExtension.searchApi.search(queryText, authToken)
        trySend(result)
      }
    }
  }

  /**
   * Returns the token, or null only for SpaceAuthenticationException; any other exception
   * propagates to the caller.
   */
  private suspend fun getSearchToken(searchApi: SearchApi): String? {
    return try {
      searchApi.getToken().also {
        authFailed = false
      }
    }
    catch (e: SpaceAuthenticationException) {
      authFailed = true
      null
    }
  }
}
