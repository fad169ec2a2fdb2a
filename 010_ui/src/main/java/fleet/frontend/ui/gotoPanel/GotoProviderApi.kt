package fleet.frontend.ui.gotoPanel

import androidx.compose.foundation.layout.RowScope

import androidx.compose.runtime.Composable
import fleet.compose.theme.text.TextMatching
import kotlinx.coroutines.flow.Flow
import noria.NoriaContext
import noria.ReadScope
import noria.StateCell
import noria.model.ActionContext
import noria.model.ThemeKey
import noria.model.Trigger
import noria.ui.components.FocusTargetScope
import noria.ui.components.list.ListActions
import noria.ui.components.list.ListModel

/**
 * What the goto panel can show as one of its tabs: its name and hints, and the [GotoProvider] it makes
 * for one opening of the panel. Factories are registered under an [ID] (gotoProviderFactory).
 */
interface GotoProviderFactory<R> {
  /** Names a registered factory. */
  data class ID(val id: String)

  val name: String

  /** The short name on the panel's tab; the [name] when null. */
  val plaqueText: String? get() = null

  /** What opens the panel on this provider. */
  val trigger: Trigger? get() = null

  /** Whether the editor's selection becomes the initial query. */
  val useSelectionForInitialQuery: Boolean get() = true

  /** Whether the query typed in the provider shown before is kept. */
  val reuseQueryFromOtherProviders: Boolean get() = false

  /** The providers offered beside this one in the panel's header. */
  val childScopes: List<ID> get() = emptyList()

  /** The text of the empty search field. */
  val ReadScope.placeholderText: String

  /** The hint shown at the end of the search field when the provider has no switches; none when null. */
  fun queryHint(): String? = null

  @Composable
  fun NoriaContext.createProvider(actionContext: ActionContext): GotoProvider<R>
}

/** One opening of a goto panel tab: searches for its query and draws the result. */
interface GotoProvider<R> {
  /** Whether the panel offers to open the result in a tab of its own. */
  enum class ExportType { NO, DISABLED, ENABLED }

  /** Whether the panel's header offers Open in Tab for this provider's result ([exportToTab]). */
  val exportType: ExportType get() = ExportType.NO

  /** Whether the search keeps running and its flow's later values replace the shown result. */
  val reactive: Boolean get() = false

  /** The query the panel starts with when nothing else gives one. */
  val initialQuery: String? get() = null

  /** Whether the query may span several lines. */
  val multilineInput: Boolean get() = false

  /** Whether the user may make the result area taller. */
  val resizableVertically: Boolean get() = false

  /** Whether the panel's header offers the button that shows or hides the preview. */
  val showTogglePreview: Boolean get() = false

  /** The switches shown beside the search field. */
  val options: List<GotoProviderSearchOption> get() = emptyList()

  /** The values besides query and options whose change restarts the search. */
  fun dependencies(): Array<Any?> = emptyArray()

  suspend fun search(queryText: String, options: Map<GotoProviderSearchOption, Boolean>, limit: Int): Flow<R>

  @Composable
  fun FocusTargetScope.resultContent(
    result: R,
    options: Map<GotoProviderSearchOption, StateCell<Boolean>>,
    onRenderLastItem: (ListModel<*>, ListActions<*>) -> Unit,
  )

  /** Opens [result] in a tab of its own (see [ExportType]). */
  fun exportToTab(result: R, actionContext: ActionContext) {}

  /** What the panel's header row shows after its own controls for [result]; nothing unless the provider draws some. */
  fun RowScope.headerSuffixContent(result: R) {}
}

/** A switch of a provider's search (e.g. case sensitivity), shown as a toggle beside the search field. */
data class GotoProviderSearchOption(
  val id: String,
  val icon: ThemeKey<String>? = null,
  val tooltipText: String? = null,
  val defaultValue: Boolean = false,
  val checked: Boolean? = null,
)

/** The query of a goto panel search as a matcher of names. */
class GotoMatcher(val query: String, val caseSensitive: Boolean = false, val allowTypos: Boolean = false) {
  private val matcher: TextMatching.Matcher = TextMatching.forPattern(
    query,
    if (caseSensitive) TextMatching.CaseSensitivity.All else TextMatching.CaseSensitivity.None,
  )

  fun matches(name: String): Boolean = query.isEmpty() || matcher.matches(name)

  /** How well [name] matches; higher is better. */
  fun matchingDegree(name: String): Int = if (query.isEmpty()) 0 else matcher.matchingDegree(name)

  /** The matcher that highlights the matched fragments of a shown name; null for an empty query. */
  fun toMatcher(): TextMatching.Matcher? = matcher.takeIf { query.isNotEmpty() }
}

/** The result of a list provider: the items found for [query], matched with [matcher] (the query's when null). */
data class GotoProviderWithListResult<T>(val items: List<T>, val query: String, val matcher: GotoMatcher?)

/** The result of a provider with separated groups: the groups of items found for [query], in order. */
data class GotoProviderWithSeparatedGroupsResult<T>(val groupsOfItems: List<List<T>>, val query: String, val matcher: GotoMatcher?)

/** A row of a list with separated groups: an item (the first of its group or not) or the separator between groups. */
sealed class GotoProviderWithSeparatedGroupsItem {
  data class Item<T>(val item: T, val firstInGroup: Boolean) : GotoProviderWithSeparatedGroupsItem()
  data object Separator : GotoProviderWithSeparatedGroupsItem()
}
