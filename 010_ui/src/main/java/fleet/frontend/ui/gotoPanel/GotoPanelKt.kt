/*
 * Builds the go-to panel: actions that open it for a list of provider factories, the composable
 * that renders a `GotoPanel` entity, and the widgets its providers share for headers, the search
 * field, hints and list cells. Opening goes from `showGotoProviderAction` through
 * `performGotoPanelAction` to `asyncPerformGotoPanelAction`. That last step, in one database
 * change, closes the window's go-to dialogs, creates a new `GotoPanel` holding the context, scopes
 * and carried-over query, and shows it. `goToPanelExt` registers the renderer and factories.
 * `goToPanel` then creates the active provider, picks the initial query, writes every typed query
 * back to the entity for the next panel to reuse, and restarts the search when its inputs change.
 * Preview visibility, orientation and split ratios live in one durable `GotoPanelViewState` entity
 * that the `StateCell` helpers read and write.
 */
package fleet.frontend.ui.gotoPanel

import andel.editor.substring

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.NoriaRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookupInImmutableCollection

import fleet.api.Os
import fleet.common.document.EditorEntity
import fleet.common.settings.SettingsKey
import fleet.common.settings.SettingsLocation
import fleet.common.settings.querySettingsKey
import fleet.common.smartMode.SmartModeState
import fleet.compose.foundation.contextActions
import fleet.compose.foundation.nonFocusable
import fleet.compose.foundation.overrideContextActions
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.actionContextCollector
import fleet.compose.theme.Edge
import fleet.compose.theme.flowCellRestart
import fleet.compose.theme.markTestSubtree
import fleet.compose.theme.surface
import fleet.compose.theme.theme
import fleet.compose.theme.components.GhostButton
import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.components.Thickness
import fleet.compose.theme.components.ToggleButton
import fleet.compose.theme.components.Trim
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.buildStringWithMatcher
import fleet.compose.theme.components.ghostToggleButtonStyle
import fleet.compose.theme.components.withTooltip
import fleet.compose.theme.components.horizontalSeparator
import fleet.compose.theme.components.modifiers.clickable
import fleet.compose.theme.keys.ThemeKeys
import fleet.frontend.FeatureFlags
import fleet.frontend.FrontendPlugin
import fleet.frontend.GotoPanelStyle
import fleet.frontend.IslandsLayoutKeys
import fleet.frontend.entityRenderer
import fleet.frontend.localPluginScope
import fleet.frontend.actions.ActionEntity
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.SHOW_GOTO_PROVIDER_ACTION_TAG
import fleet.frontend.actions.actions
import fleet.frontend.actions.editorEntity
import fleet.frontend.actions.windowEntity
import fleet.frontend.core.frontendDbStorageKey
import fleet.frontend.editor.multiCaret
import fleet.frontend.icons.IconKeys
import fleet.frontend.layout.closeDialog
import fleet.frontend.ui.layout.closeDialogAction
import fleet.frontend.layout.dialogs
import fleet.frontend.layout.showDialog
import fleet.frontend.settings.settings
import fleet.frontend.ui.db.dbCell
import fleet.frontend.ui.workspaces.GotoRecentWorkspaceProvider
import fleet.frontend.ui.workspaces.showRecentWorkspacesAction
import fleet.kernel.Durable
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.findPluginScope
import fleet.kernel.plugins.onDispose
import fleet.util.AtomicRef
import fleet.util.enumSetOf
import fleet.util.uppercaseLocaleAgnostic

import noria.NoriaContext
import noria.ReadScope
import noria.StateCell
import noria.Cell
import noria.memo
import noria.readNonReactive
import noria.remember
import noria.scope
import noria.sideEffect
import noria.state
import noria.model.Action
import noria.model.ActionContext
import noria.model.ActionId
import noria.model.ActionPresentation
import noria.model.ActionTag
import noria.model.CommonTrigger
import noria.model.FocusDataKey
import noria.model.Propagate
import noria.model.ThemeKey
import noria.model.UniqueDataKey
import noria.model.buildAction
import noria.model.components.TextInputData
import noria.ui.withModifier
import noria.ui.components.FocusTargetScope
import noria.ui.components.IslandsLayoutLocals
import noria.ui.components.TabsStyle
import noria.ui.components.largeTextInputStyle
import noria.ui.components.simplePlaceholderBuilder
import noria.ui.components.textInput
import noria.ui.components.textInputModel
import noria.ui.components.triggerToShortcut
import noria.ui.components.list.ListItemOpts
import noria.ui.components.list.ListViewOptions
import noria.ui.components.list.defaultListCell
import noria.ui.components.split.SplitState
import noria.ui.components.tabs.TabState
import noria.ui.components.tabs.TabStateColors
import noria.ui.components.tabs.tabHeader
import noria.ui.components.tabs.tabNonJumpingLabelText
import noria.ui.core.boundary
import noria.ui.text.Link

import org.jetbrains.annotations.Nls

/**
 * When this key holds any non-null value in the panel's action context, `goToPanel` does not take
 * the initial query from the editor selection; the check is `== null`, so even `false` disables
 * it.
 */
public val ForbidSelection: UniqueDataKey<Boolean> = UniqueDataKey("go-to-panel/forbid-selection")
/**
 * Read from the context passed to `asyncPerformGotoPanelAction`, not from an existing panel's
 * context; only `true` stops the old panel's query being carried into the new one.
 */
public val ForbidQueryReuse: UniqueDataKey<Boolean> = UniqueDataKey("go-to-panel/forbid-query-reuse")
public val Backward: UniqueDataKey<Boolean> = UniqueDataKey("switcher/backward")
internal val SwitcherSteps: UniqueDataKey<Int> = UniqueDataKey("switcher/steps")
/**
 * These are the panel's tabs, in the order Next Tab and Previous Tab cycle through;
 * `gotoPanelBaseProviders` drops any id whose factory is not registered.
 */
private val GotoPanelBaseProviderIDs = listOf(
  BaseProviderIDs.gotoEverywhere,
  BaseProviderIDs.gotoAction,
  BaseProviderIDs.gotoTool,
  BaseProviderIDs.findInPath
)
/**
 * Vertical gap between the text input and the provider content that `SearchField` stacks beneath
 * it.
 */
public val GotoPanelInternalSpacing: Dp = 12.dp
/**
 * Number of results asked for per page; `goToPanel` requests `pages * PageSize`, so three loaded
 * pages ask for 300.
 */
private const val PageSize = 100

/**
 * Local, context-free setting; when true, and only in the old panel style, shortcut hints are
 * drawn inline next to tab and child-provider names instead of in tooltips.
 */
internal val showShortcuts: SettingsKey<Boolean> = SettingsKey(
  "goto_panel.showShortcuts",
  true,
  supportContexts = false,
  operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos),
  location = SettingsLocation.LOCAL,
)

/**
 * List options for panels without a preview: the selection follows the mouse, and moving past
 * either end does not wrap.
 */
public val gotoPanelListViewOptions: ListViewOptions = ListViewOptions(
  focusable = true,
  selectOnHover = true,
  stickyHeaders = false,
  wrapAround = false,
  itemSpacing = 4.dp,
)

/**
 * List options for panels with a preview: no scrollbar, and hovering does not move the selection,
 * so the previewed item changes only through explicit selection.
 */
public val gotoPanelWithPreviewListViewOptions: ListViewOptions = ListViewOptions(
  showScrollbar = false,
  focusable = true,
  selectOnHover = false,
  wrapAround = false,
  itemSpacing = 4.dp,
)

// A missing transformer, or one that returns null, leaves the context as it is
public operator fun ((ActionContext) -> ActionContext?)?.invoke(actionContext: ActionContext): ActionContext =
  this?.invoke(actionContext) ?: actionContext

/**
 * The action requires a window plus `extraRequirements`, and its callback runs `preAction` before
 * opening the panel for `scopes`, then returns `Propagate.STOP` so the trigger is consumed. The
 * go-to tag is added to the static presentation and to any non-null presenter result. This lets
 * `gotoProviderActions` find every such action by tag. A presenter that returns null still yields
 * null.
 */
public fun showGotoProviderAction(
  identifier: ActionId,
  @Nls(capitalization = Nls.Capitalization.Title) name: String,
  scopes: List<GotoProviderFactory.ID>,
  alias: CommonTrigger? = null,
  extraRequirements: Set<FocusDataKey<*, *>> = emptySet(),
  nameAliases: List<String> = emptyList(),
  presenter: ((ActionContext, ActionPresentation) -> ActionPresentation?)? = null,
  tags: List<ActionTag> = listOf(),
  preAction: ((ActionContext) -> Unit)? = null,
  actionContextTransformer: ((ActionContext) -> ActionContext?)? = null,
  actionOnDispose: (() -> Unit)? = null,
): Action = Action(
  identifier,
  setOf(FleetDataKeys.window) + extraRequirements,
  presentation = ActionPresentation(
    name,
    nameAliases,
    tags = tags + SHOW_GOTO_PROVIDER_ACTION_TAG),
  presenter = presenter?.let { p ->
    { event, presentation ->
      p(event, presentation)?.run { copy(tags = this.tags + SHOW_GOTO_PROVIDER_ACTION_TAG) }
    }
  },
  setOfNotNull(alias),
  callback = { actionContext ->
    preAction?.invoke(actionContext)
    performGotoPanelAction(scopes, actionContext, actionContextTransformer, actionOnDispose)
    Propagate.STOP
  }
)

/** [showGotoProviderAction] in the form that names the action's text and tags as the symbol search does. */
public fun showGotoProviderAction(
  actionId: ActionId,
  @Nls(capitalization = Nls.Capitalization.Title) actionDisplayText: String,
  providerIds: List<GotoProviderFactory.ID>,
  optionalTags: List<ActionTag> = listOf(),
): Action = showGotoProviderAction(actionId, actionDisplayText, providerIds, tags = optionalTags)

/** [showGotoProviderAction] in the form led by the action's id and title ([unused] only tells it from the form above). */
public fun showGotoProviderAction(
  id: ActionId,
  @Nls(capitalization = Nls.Capitalization.Title) title: String,
  providerIds: List<GotoProviderFactory.ID>,
  tags: List<ActionTag> = listOf(),
  vararg unused: Unit,
): Action = showGotoProviderAction(id, title, providerIds, tags = tags)

/**
 * Tab list for the panel: the registered base factories in `GotoPanelBaseProviderIDs` order,
 * followed by the embeddings search only when its feature flag is on and its factory is
 * registered.
 */
private fun gotoPanelBaseProviders(): List<GotoProviderFactory<*>> {
  return GotoPanelBaseProviderIDs.mapNotNull { it.factory } +
         if (FeatureFlags.embeddingSearch) {
           listOfNotNull(InternalFeatureProviderIDs.findInEmbeddings.factory)
         }
         else {
           listOf()
         }
}

/**
 * Gives the text selected by the primary caret, or null when there is no selection. A selection
 * such as `"foo\nbar"` also gives null unless `allowMultilineSelection` is true, so single-line
 * providers never get a multi-line query.
 */
private fun EditorEntity.queryFromSelection(allowMultilineSelection: Boolean): String? {
  val primaryCaret = multiCaret.primaryCaret
  val text = document.text
  if (primaryCaret.hasSelection()) {
    val substring = text.substring(primaryCaret.selection)
    if (substring.contains('\n') && !allowMultilineSelection) {
      return null
    }
    return substring
  }
  else {
    return null
  }
}

@Deprecated(message = "use performGotoPanelAction(scopes: List<GotoProviderFactory.ID>, pluginScope: PluginScope, actionContext: ActionContext)")
public fun performGotoPanelAction(
  scopes: List<GotoProviderFactory.ID>,
  fallbackActionContext: ActionContext,
  actionContextTransformer: ((ActionContext) -> ActionContext?)? = null,
  actionOnDispose: (() -> Unit)? = null,
) {
  // Uses the frontend plugin's scope as the scope that runs the async change and owns the dispose
  // callback.
  performGotoPanelAction(scopes, findPluginScope(FrontendPlugin), fallbackActionContext, actionContextTransformer, actionOnDispose)
}

public fun performGotoPanelAction(
  scopes: List<GotoProviderFactory.ID>,
  pluginScope: PluginScope,
  fallbackActionContext: ActionContext,
  actionContextTransformer: ((ActionContext) -> ActionContext?)? = null,
  actionOnDispose: (() -> Unit)? = null,
) {
  // Ids without a registered factory are dropped: for `[a, b]` with only `b` registered, the panel
  // opens with `[b]`; only when none resolve does `error` throw `IllegalStateException`.
  val gotoProviderScopes = scopes.mapNotNull { it.factory }
  if (gotoProviderScopes.isEmpty()) {
    error(
      """"
    Cannot find goto provider factories for ids: $scopes.
    Probably the corresponding factory is not registered"
    """.trimIndent()
    )
  }
  // Returns before the panel exists; the dialog is created and shown later, inside an async
  // database change.
  pluginScope.asyncPerformGotoPanelAction(gotoProviderScopes, fallbackActionContext, actionContextTransformer, actionOnDispose)
}

@Deprecated(message = "use performGotoPanelAction(scopes: List<GotoProviderFactory.ID>, pluginScope: PluginScope, actionContext: ActionContext)")
public fun PluginScope.asyncPerformGotoPanelAction(
  scopes: List<GotoProviderFactory<*>>,
  actionContext: ActionContext,
  actionContextTransformer: ((ActionContext) -> ActionContext?)? = null,
  actionOnDispose: (() -> Unit)? = null,
) {
  // Closing old panels, creating the new one and showing it all happen in this one change, so the
  // window never shows two go-to dialogs from this path.
  changeAsync {
    // Precondition: the context carries a window entity, which `showGotoProviderAction` guarantees
    // by requiring `FleetDataKeys.window`; otherwise this throws.
    val window = actionContext.windowEntity!!
    val gotoPanels = window.dialogs.filterIsInstance<GotoPanel>()
    val existingPanel = gotoPanels.firstOrNull()
    val existingActionContext = existingPanel?.actionContext
    // An open panel's context wins over the passed one, so switching tabs keeps the context the
    // first panel was opened with, for example the original editor.
    val passedActionContext = existingActionContext ?: actionContext
    // The transformer is applied to whichever context was chosen; a missing transformer or a null
    // result keeps that context unchanged.
    val transformedActionContext = (actionContextTransformer?.invoke(passedActionContext)) ?: passedActionContext
    // Carries the open panel's last typed query into the new one, which `goToPanel` uses only for
    // factories that allow query reuse.
    val existingQuery = existingPanel?.currentQuery?.takeIf { actionContext[ForbidQueryReuse] != true }
    gotoPanels.forEach {
      closeDialog(it)
    }
    val panel = new(GotoPanel::class) {
      this.actionContext = transformedActionContext
      this.scopes = scopes
      this.currentQuery = existingQuery
    }
    // Ties `actionOnDispose` to the new panel entity, so it runs when that panel is disposed
    // rather than when this change ends.
    actionOnDispose?.let {
      panel.onDispose(this@asyncPerformGotoPanelAction, actionOnDispose)
    }
    showDialog(window, panel)
  }
}

/**
 * Returns the view state entity when exactly one exists; otherwise creates one with preview shown,
 * vertical layout and split ratios 0.66 (vertical) and 0.33 (horizontal). The storage key keeps it
 * across sessions.
 */
public fun ChangeScope.getOrCreateGotoPanelViewState(): GotoPanelViewState {
  return GotoPanelViewState.singleOrNull()
         ?: new(GotoPanelViewState) {
           it[GotoPanelViewState.isPreviewHiddenAttr] = false
           it[GotoPanelViewState.isPreviewHorizontalAttr] = false
           it[GotoPanelViewState.splitRatioVerticalAttr] = 0.66f
           it[GotoPanelViewState.splitRatioHorizontalAttr] = 0.33f
           it[Durable.storageKeyAttr] = frontendDbStorageKey
         }
}

public val GotoPanelPadding: Dp
  get() = when (IslandsLayoutKeys.gotoPanelStyleKey.current) {
    GotoPanelStyle.Old -> 16.dp
    GotoPanelStyle.New -> 8.dp
  }

/**
 * Registers the view state entity type and a renderer that draws every `GotoPanel` through
 * `goToPanel`. It binds each provider id to its factory, which the `.factory` lookups elsewhere
 * depend on. It also contributes the actions that open the panel.
 */
public fun ContributionScope.goToPanelExt() {
  register(GotoPanelViewState)
  entityRenderer(GotoPanel::class) { gotoPanel, _ ->
    goToPanel(gotoPanel)
  }
  gotoProviderFactory(BaseProviderIDs.gotoAction, ActionsGotoProvider)
  gotoProviderFactory(BaseProviderIDs.gotoTool, GotoToolProvider)
  gotoProviderFactory(BaseProviderIDs.findInPath, FindInPathProvider.findFactory)
  gotoProviderFactory(InternalFeatureProviderIDs.findInEmbeddings, FindInEmbeddingsProvider.findFactory)
  gotoProviderFactory(BaseProviderIDs.gotoFile, GotoFileProvider)
  gotoProviderFactory(BaseProviderIDs.switcher, Switcher)
  gotoProviderFactory(GotoLineProvider.id, GotoLineProvider)
  gotoProviderFactory(GotoThemeProvider.ID, GotoThemeProvider)
  gotoProviderFactory(FindInPathProvider.replaceFactoryID, FindInPathProvider.replaceFactory)
  gotoProviderFactory(RevealInGotoProvider.id, RevealInGotoProvider)
  gotoProviderFactory(GotoRecentWorkspaceProvider.ID, GotoRecentWorkspaceProvider)
  settings {  }
  actions(
    showGotoActionPanelAction,
    findInFilesAction,
    findInEmbeddingsAction,
    replaceInFilesAction,
    showGotoFilePanelAction,
    showRecentFilesPanelAction,
    showSwitcherAction,
    showSwitcherActionBackward,
    showGotoToolPanelAction,
    showGotoLinePanelAction,
    showRevealInPanelAction,
    showGotoThemePanelAction,
    showRecentWorkspacesAction
  )
}

@Composable
internal fun NoriaContext.goToPanel(gotoPanel: GotoPanel) {
  // Width bounds and minimum height for the panel's column; results never widen it past 680dp.
  val resultsWidth = 680.dp
  val minWidth = 404.dp
  val minHeight = 100.dp
  // Held outside the `activeScope` scope, so the typed text is not reset when that scope key
  // changes during this panel's life.
  val textInputState = state { TextInputData() }
  // the page counter starts over whenever the query changes
  val pagesState = scope(textInputState.read().content) {
    state { 1 }
  }
  // True from the moment a search restarts until its results arrive; passed to `renderResults`.
  val searching = state { false }
  val pluginScope = getCurrent(localPluginScope)
  val base = gotoPanel.baseScope()
  val baseProviders = gotoPanelBaseProviders()
  // Precondition: every rendered panel was created with an action context; one without it fails
  // rendering with `IllegalStateException`.
  val actionContext2 = gotoPanel.actionContext ?: error("gotoPanel doesn't have actionContext attribute")
  val activeScope = gotoPanel.activeScope()
  withModifier(
    Modifier
      .let {
        // Tab-cycling actions are added only when the base scope is one of the tabs; panels opened
        // for other factories leave the modifier as is.
        if (baseProviders.contains(base)) {
          it.contextActions(
            buildAction(GotoActionIds.NextTab.id, "Select Next Go to Provider") {
              shortcut(CommonTrigger.NextTab)
              callback {
                // Wraps around the tab list: with four tabs and the base at index 3, next is `(3 +
                // 1) % 4 = 0`; each switch opens a fresh panel, carrying context and query over.
                val next = baseProviders[(baseProviders.indexOf(base) + 1) % baseProviders.size]
                pluginScope.asyncPerformGotoPanelAction(listOf(next), gotoPanel.actionContext ?: it)
              }
            },
            buildAction(GotoActionIds.PrevTab.id, "Select Previous Go to Provider") {
              shortcut(CommonTrigger.PrevTab)
              callback {
                // Adding the size before taking the remainder keeps the index non-negative: with
                // the base at index 0 of four tabs, previous is `(0 - 1 + 4) % 4 = 3`.
                val previous = baseProviders[(baseProviders.indexOf(base) - 1 + baseProviders.size) % baseProviders.size]
                pluginScope.asyncPerformGotoPanelAction(listOf(previous), gotoPanel.actionContext ?: it)
              }
            }
          )
        } else {
          it
        }
      }
      // Closing the panel (Escape, or an item that navigates from it) closes this dialog.
      .contextActions(buildAction(closeDialogAction, "Close") {
        shortcut(CommonTrigger.Cancel)
        // The existence check runs inside the change because the panel may already have been
        // closed by the time it executes.
        callback { pluginScope.changeAsync { if (gotoPanel.exists()) closeDialog(gotoPanel) } }
      })
      .markTestSubtree("GotoPanel")
  ) {
    // Everything below is keyed by the active scope, so the provider, its option states and the
    // search are rebuilt when that scope changes.
    scope(activeScope) {
      // `memo` creates the provider once per active scope; the unchecked cast lets results and
      // export be handled as `Any`.
      val currentProvider = memo { activeScope.createProvider(actionContext2) } as GotoProvider<Any>
      // One boolean state per search option, starting from its default and keyed by the option, so
      // each toggle keeps its value across recompositions.
      val optionsState = currentProvider.options.associateWith { option ->
        scope(option) {
          state(option) { option.defaultValue }
        }
      }
      // The selection is used only when the factory opts in and `ForbidSelection` is absent; it
      // may span lines only if the provider accepts multi-line input.
      val queryFromSelection = if (activeScope.useSelectionForInitialQuery &&
                                   actionContext2[ForbidSelection] == null) {
        actionContext2.editorEntity?.queryFromSelection(allowMultilineSelection = currentProvider.multilineInput)
      }
      else {
        null
      }

      // Precedence is reused query, then selection, then the provider's own initial query. For
      // example, with reuse on, a stored query "abc" wins over a selected "foo", and with reuse
      // off "foo" wins.
      val initialQuery = (if (activeScope.reuseQueryFromOtherProviders) gotoPanel.currentQuery else null)
                         ?: queryFromSelection
                         ?: currentProvider.initialQuery
      sideEffect {
        // The input is overwritten exactly when some initial query was resolved; otherwise the
        // current text is left as it is. The query put in is selected, so what is typed replaces it.
        if (initialQuery != null && currentProvider.initialQuery != null || initialQuery != null) {
          textInputState.update { it.copy(content = initialQuery).selectAll() }
        }
      }
      // Reading the content here makes this scope react to every keystroke, which drives both the
      // write-back and the search restart below.
      val query = textInputState.read().content
      val options = optionsState.mapValues { (_, state) -> state.read() }

      // Mirrors the typed query onto the entity so the next panel can reuse it; the guards skip a
      // closed panel, a panel whose active scope has since changed, and writes that change
      // nothing.
      pluginScope.changeAsync {
        if (gotoPanel.exists() && gotoPanel.activeScope() == activeScope && gotoPanel.currentQuery != query) {
          gotoPanel.currentQuery = query
        }
      }

      val pages = pagesState.read()
      // The provider's dependencies are spread into the restart keys, so a change in any of them
      // reruns the search with the same query.
      val deps = currentProvider.run { dependencies() }
      // The search restarts whenever the query, options, page count or provider dependencies
      // change; a restart sets searching to true and finishing the results clears it. The last
      // argument grows in steps of PageSize, e.g. 2 pages give 200, and a fresh query gives one page, 100.
      val results = flowCellRestart(query, options, pages, *deps, onRestart = { searching.update { true } }) {
        currentProvider.results(query, options, pages * PageSize).also { searching.update { false } }
      }

      // The header's Open in Tab button performs, in the panel's context, the action that opens the result in a tab.
      val actionContextCollector = memo { ActionContextCollector() }
      // The tab content gets the provider, the plugin scope, the export type, a reference to the
      // panel's action context collector, and the results cell cast to `Cell<Any>` for the untyped
      // provider.
      val tabsContent = GotoTabsContent(currentProvider, pluginScope, currentProvider.exportType, memo { AtomicRef(actionContextCollector) }, @Suppress("UNCHECKED_CAST") (results as Cell<Any>))

      boundary {
        // Besides the size bounds, the Open in Tab action is attached only while results are
        // non-null and export is ENABLED. The collector records this column's action context,
        // which the header button's collector reference points at.
        Column(modifier = Modifier.widthIn(min = minWidth, max = resultsWidth).heightIn(min = minHeight)
          .let { m -> read(results)?.takeIf { currentProvider.exportType == GotoProvider.ExportType.ENABLED }?.let { m.contextActions(exportToTabAction(currentProvider, it)) } ?: m }
          .actionContextCollector(actionContextCollector)) {
          // Factories outside the tab list get a one-title header; tab factories get a row of the
          // base's child providers, a flexible spacer, then the tab content at the end.
          if (gotoPanel.requiresSimplifiedHeader()) {
            simplifiedHeader(activeScope)
          }
          else Row(Modifier.fillMaxWidth(), verticalAlign = Alignment.CenterVertically) {
            (this as NoriaRowScope).childProviders(listOf(base, activeScope).distinct())
            Spacer(Modifier.weight(1f))
            tabsContent(this)
          }
          // The active scope supplies the hint and placeholder, and the provider's results are
          // rendered as the content nested under the input.
          SearchField(listOf(activeScope), currentProvider, textInputState, optionsState) {
            currentProvider.renderResults(this, query, results, searching, pagesState, baseProviders, pluginScope)
          }
        }
      }
    }
    // Called outside the `activeScope` scope, with the panel, the shared text state and the
    // current scope.
    setupGotoPanelHistory(gotoPanel, textInputState, activeScope)
  }
}

/**
 * Replaces the context actions with every action entity carrying the go-to tag, that is, every
 * action built by `showGotoProviderAction`.
 */
public fun Modifier.gotoProviderActions(): Modifier {
  return overrideContextActions(
    lookupInImmutableCollection(ActionEntity::tags, SHOW_GOTO_PROVIDER_ACTION_TAG).map { it.action })
}

@Composable
internal fun NoriaContext.gotoPanelTabHeader(baseScope: GotoProviderFactory<*>, colors: TabStateColors, tabState: TabState) {
  val shortcutText = baseScope.trigger?.let { triggerToShortcut(it) }
  // The old panel style shows tab names upper-cased; the new style shows them as given.
  val providerName = if (IslandsLayoutKeys.gotoPanelStyleKey.current == GotoPanelStyle.Old) {
    baseScope.name.uppercaseLocaleAgnostic()
  } else {
    baseScope.name
  }
  // Only the active tab states are drawn bold, whether focused or not.
  val isBold = when (tabState) {
    TabState.Active, TabState.ActiveFocused -> true
    else -> false
  }
  val isShortcutsVisible = showShortcuts.querySettingsKey()
  Row {
    tabNonJumpingLabelText(providerName, colors.text, false, isBold)

    // don't include the shortcut for the new style tabs
    if (IslandsLayoutKeys.gotoPanelStyleKey.current == GotoPanelStyle.Old) {
      AnimatedVisibility(isShortcutsVisible) {
        baseScope.trigger?.let { gotoPanelHintLabel(triggerToShortcut(it)) }
      }
    }
  }
}

@Composable
internal fun NoriaContext.PreviewButton() {
  // Both states come from the shared view state, so every open panel shows the same preview
  // setting.
  val isGotoPreviewVisibleState = isGotoPreviewVisible()
  val isPreviewVisible = read(isGotoPreviewVisibleState)
  val isPreviewHorizontal = read(isGotoPreviewHorizontal())
  withTooltip(
    if (isPreviewVisible) "Hide Preview" else "Show Preview",
    CommonTrigger.ToggleGotoPreview
  ) {
    // The icon shows both facts at once: open or closed, and right or bottom depending on whether
    // the preview is laid out horizontally.
    val icon =
        if (isPreviewVisible) {
          if (isPreviewHorizontal) {
            IconKeys.previewRightOpen
          } else {
            IconKeys.previewBottomOpen
          }
        } else {
          if (isPreviewHorizontal) {
            IconKeys.previewRightClosed
          } else {
            IconKeys.previewBottomClosed
          }
        }
      // Toggling the visibility cell writes `isPreviewHidden` to the view state entity.
      GhostButton(icon) { isGotoPreviewVisibleState.update { visible -> !visible } }
  }
}

@Composable
public fun NoriaContext.isGotoPreviewVisible(): StateCell<Boolean> {
  // Without a view state entity, preview visibility falls back to a local state starting at true
  // that is not stored anywhere.
  val viewState = GotoPanelViewState.singleOrNull() ?: return state { true }
  // The cell is the inverse of `isPreviewHidden`; writes are dropped if the entity has been
  // deleted meanwhile.
  return dbCell({ !viewState.isPreviewHidden }) { newValue ->
    if (viewState.exists()) {
      viewState.isPreviewHidden = !newValue
    }
  }
}

@Composable
public fun NoriaContext.isGotoPreviewHorizontal(): StateCell<Boolean> {
  // Without a view state entity, orientation falls back to a local, unstored state that starts
  // vertical (`false`).
  val viewState = GotoPanelViewState.singleOrNull() ?: return state { false }
  return dbCell({ viewState.isPreviewHorizontal }) { newValue ->
    if (viewState.exists()) {
      viewState.isPreviewHorizontal = newValue
    }
  }
}

@Composable
public fun NoriaContext.gotoSplitState(): StateCell<SplitState>? {
  // Returns null when there is no view state entity, leaving the split to its caller's default.
  val viewState = GotoPanelViewState.singleOrNull() ?: return null
  val isPreviewHorizontal = isGotoPreviewHorizontal()
  val pluginScope = getCurrent(localPluginScope)
  // One local split state per orientation, each seeded from its stored ratio, so switching
  // orientation restores that orientation's split.
  val localStateVertical = state<SplitState> { SplitState.Ratio(viewState.splitRatioVertical) }
  val localStateHorizontal = state<SplitState> { SplitState.Ratio(viewState.splitRatioHorizontal) }
  // Created once per composition site; `read` picks the state for the current orientation and
  // subscribes to both the orientation and that state.
  return remember(Unit) {
    object : StateCell<SplitState> {
      override fun ReadScope.read(): SplitState {
        return if (read(isPreviewHorizontal)) {
          read(localStateHorizontal)
        } else {
          read(localStateVertical)
        }
      }

      override fun update(f: (SplitState) -> SplitState) {
        // `readNonReactive` is used because `update` runs outside a reading scope; the local state
        // changes at once and the stored ratio follows in an async change.
        if (isPreviewHorizontal.readNonReactive()) {
          localStateHorizontal.update(f)
          // Only `SplitState.Ratio` values are persisted; any other split state stays local to
          // this cell.
          pluginScope.changeAsync {
            (localStateHorizontal.readNonReactive() as? SplitState.Ratio)?.let { viewState.splitRatioHorizontal = it.ratio }
          }
        }
        else {
          localStateVertical.update(f)
          pluginScope.changeAsync {
            (localStateVertical.readNonReactive() as? SplitState.Ratio)?.let { viewState.splitRatioVertical = it.ratio }
          }
        }
      }
    }
  }
}

@Composable
internal fun NoriaContext.exportToTabSuffix(exportType: GotoProvider.ExportType, actionContextCollectorRef: AtomicRef<ActionContextCollector?>) {
  // No button at all for `NO`; a greyed-out button for `DISABLED`.
  if (exportType != GotoProvider.ExportType.NO) {
    withTooltip(
      "Open in Tab",
      CommonTrigger.OpenInTab
    ) {
      GhostButton(
        IconKeys.openInTab,
        enabled = exportType != GotoProvider.ExportType.DISABLED,
      ) {
        // Performs the Open in Tab action through the collector, so it runs in the context the
        // collector recorded; nothing happens while the reference is empty.
        actionContextCollectorRef.get()?.perform(GotoActionIds.OpenInTab.id)
      }
    }
  }
}

@Composable
internal fun NoriaContext.SearchField(
  scopes: List<GotoProviderFactory<*>>,
  provider: GotoProvider<*>,
  textInputState: StateCell<TextInputData>,
  optionsState: Map<GotoProviderSearchOption, StateCell<Boolean>>,
  modifier: Modifier = Modifier,
  nestedContent: FocusTargetScope.() -> Unit,
) {
  // The last scope, the most specific one, supplies the placeholder and query hint.
  val factory = scopes.last()
  val largeTextInputStyle = largeTextInputStyle()
  val queryHint = with(factory) { queryHint() }
  // With search options, the input's end padding shrinks to 6dp and the suffix holds the option
  // toggles, so the query hint is not shown. Without options, the hint, if any, becomes a
  // placeholder suffix.
  val (style2, suffixBuilder) =
    if (provider.options.isNotEmpty()) {
      largeTextInputStyle.copy(padding = PaddingValues(start = largeTextInputStyle.padding.calculateStartPadding(getCurrent(LocalLayoutDirection)),
                                                       top = largeTextInputStyle.padding.calculateTopPadding(),
                                                       end = 6.dp,
                                                       bottom = largeTextInputStyle.padding.calculateBottomPadding())) to optionsSuffixBuilder(provider, optionsState)
    } else largeTextInputStyle to queryHint?.let(::simplePlaceholderBuilder)
  val model = textInputModel(textInputState)
  textInput(
    model,
    modifier.fillMaxWidth(),
    factory.run { placeholderText },
    suffixBuilder = { suffixBuilder?.invoke(this) },
    style = style2,
  ) { inputContent ->
    Column(verticalArrangement = Arrangement.spacedBy(GotoPanelInternalSpacing), fillMaxWidth = true) {
      // The input goes first and the provider's content below it, spaced by
      // `GotoPanelInternalSpacing`.
      inputContent(this@textInput)
      nestedContent(this@textInput)
    }
  }
}

@Composable
internal fun NoriaContext.togglePreviewAction(): Action {
  val isPreviewVisible = isGotoPreviewVisible()
  // The label follows the current state, and the callback flips the same shared visibility cell
  // that `PreviewButton` uses.
  return buildAction(GotoActionIds.TogglePreview.id, if (read(isPreviewVisible)) "Hide Preview" else "Show Preview") {
    shortcut(CommonTrigger.ToggleGotoPreview)
    callback { isPreviewVisible.update { visible -> !visible } }
  }
}

internal fun exportToTabAction(provider: GotoProvider<Any>, result: Any): Action {
  return buildAction(GotoActionIds.OpenInTab.id, "Open in Tab") {
    shortcut(CommonTrigger.OpenInTab)
    // Exports the result captured when the action was built, using the context the action is
    // performed in.
    callback { provider.exportToTab(result, it) }
  }
}

private fun optionsSuffixBuilder(provider: GotoProvider<*>, state: Map<GotoProviderSearchOption, StateCell<Boolean>>): NoriaContext.() -> Unit =
  {
    val baseStyle = ghostToggleButtonStyle()
    val style = baseStyle.copy(selectedColors = baseStyle.selectedColors.copy(foreground = baseStyle.selectedColors.foreground))
    Row(verticalAlign = Alignment.CenterVertically) {
      // Options without an icon get no toggle, though `goToPanel` still keeps a state for them at
      // its default.
      provider.options.forEach { option ->
        if (option.icon != null) {
          val isSelected = state.getValue(option).read()
          ToggleButton(option.icon, isSelected, style = style) {
            state.getValue(option).update { !it }
          }
        }
      }
    }
  }

@Composable
internal fun NoriaContext.childProviders(scopes: List<GotoProviderFactory<*>>) {
  // The first scope is the base; clicking the row outside a child reopens the panel with just the
  // base.
  val baseScope = scopes.first()
  val pluginScope = getCurrent(localPluginScope)
  val modifier = Modifier
    .padding(start = GotoPanelPadding, end = GotoPanelPadding)
    .clickable {
      pluginScope.asyncPerformGotoPanelAction(listOf(baseScope), actionContext)
    }
  Row(modifier, verticalAlign = Alignment.CenterVertically) {
    // Child scopes without a registered factory are skipped, and only children after the first get
    // a 6dp gap.
    val childScopes = baseScope.childScopes.mapNotNull { it.factory }
    childScopes.forEach { child ->
      scope(child) {
        if (child != childScopes.first()) {
          Spacer(Modifier.width(6.dp))
        }
        val hintText = child.trigger?.let { triggerToShortcut(it) }
        // Shortcuts are inline only in the old style with the setting on; otherwise the shortcut
        // moves into the tooltip.
        val displayShortcuts = showShortcuts.querySettingsKey() && IslandsLayoutKeys.gotoPanelStyleKey.current == GotoPanelStyle.Old
        withTooltip(hintText.takeIf { !displayShortcuts }) {
          Row(
            Modifier.clickable {
              // Opening with `[base, child]` makes the child the active scope while the base keeps
              // its header role.
              pluginScope.asyncPerformGotoPanelAction(listOf(baseScope, child), actionContext)
            },
            verticalAlign = Alignment.CenterVertically,
          ) {
            // Only the child equal to the last scope, the active one, is drawn in primary text;
            // the others are dimmed.
            UiText(child.name, theme[if (child == scopes.last()) ThemeKeys.textPrimary else ThemeKeys.textDimmed])
            if (displayShortcuts && hintText != null) {
              gotoPanelHintLabel(hintText)
            }
          }
        }
      }
    }
  }
}

/**
 * True when the base scope is not one of the tabs, for example a provider opened on its own.
 */
internal fun GotoPanel.requiresSimplifiedHeader(): Boolean = baseScope() !in gotoPanelBaseProviders()

@Composable
internal fun NoriaContext.simplifiedHeader(
  scope: GotoProviderFactory<*>,
  renderSuffix: RowScope.() -> Unit = {},
) {
  // Plaque text, when set, replaces the scope name as the header title.
  val tabName = scope.plaqueText ?: scope.name
  val scopeNameAsHeaderText =
    if (IslandsLayoutKeys.gotoPanelStyleKey.current == GotoPanelStyle.Old) {
      tabName.uppercaseLocaleAgnostic()
    }
    else {
      tabName
    }
  val adjustForTabPadding: Dp = when (IslandsLayoutKeys.gotoPanelStyleKey.current) {
    GotoPanelStyle.Old -> 0.dp
    GotoPanelStyle.New -> 8.dp
  }
  if (IslandsLayoutKeys.gotoPanelStyleKey.current == GotoPanelStyle.Old) {
    val gotoPanelPadding = GotoPanelPadding
    val verticalPadding = 8.dp

    // The old-style header is a fixed-height bar: 48dp under old tabs, 44dp otherwise.
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .height(
          if (getCurrent(IslandsLayoutLocals.LocalTabsStyle) == TabsStyle.Old) {
            48.dp
          } else {
            44.dp
          }
        )
        .let {
          if (IslandsLayoutKeys.gotoPanelStyleKey.current == GotoPanelStyle.Old) {
            // Only the old-style bar gets a bottom border in the dialog tab pane color.
            it.surface(Thickness.regular, theme[ThemeKeys.dialogTabPaneBorder], enumSetOf(Edge.Bottom))
          }
          else {
            it
          }
        }
        .padding(
          start = gotoPanelPadding + adjustForTabPadding,
          top = verticalPadding,
          bottom = verticalPadding
        ),
      verticalAlign = Alignment.CenterVertically
    ) {

      tabNonJumpingLabelText(
        scopeNameAsHeaderText,
        theme[ThemeKeys.textPrimary],
        false,
        true
      )

      Spacer(Modifier.weight(1f))

      renderSuffix()
    }
  } else {
    Row(
      Modifier
        .height(44.dp)
        .padding(horizontal = GotoPanelPadding - 2.dp),
      verticalAlign = Alignment.CenterVertically,
    ) {
      // The new style draws the title as an active, focused tab at 44dp, with its side padding 2dp
      // less than the panel padding.
      tabHeader(TabState.ActiveFocused) { colors, _, _ ->
        tabNonJumpingLabelText(
          scopeNameAsHeaderText,
          colors.text
        )
      }
      Spacer(Modifier.weight(1f))
      renderSuffix()
    }
  }
}

@Composable
public fun NoriaContext.gotoPanelHintLabel(
  iconKey: ThemeKey<String>? = null,
  iconPalette: Map<String, Color>? = null,
  builder: @Composable NoriaContext.() -> Unit,
) {
  // The row inside is at least a fifth of the available height and centered in the box, which is
  // not focusable.
  BoxWithConstraints(Modifier.nonFocusable(), Alignment.Center) {
    Row(
      Modifier
        .heightIn(min = maxHeight * .2f)
        .padding(horizontal = GotoPanelPadding),
      verticalAlign = Alignment.CenterVertically,
    ) {
      iconKey?.let { Icon(it, colorPalette = iconPalette) }
      builder()
    }
  }
}

@Composable
public fun NoriaContext.gotoPanelHintLabel(
  text: String,
  iconKey: ThemeKey<String>? = null,
  colorKey: ThemeKey<Color> = ThemeKeys.textDimmed,
) {
  // One color is applied to every channel of the icon's palette, so the icon matches the text
  // tint.
  val color = theme[colorKey]
  gotoPanelHintLabel(iconKey, mapOf(
    "icon" to color,
    "icon.red" to color,
    "icon.green" to color,
    "icon.blue" to color
  )) {
    UiText(text, color)
  }
}

/** The hint under the name its text goes by where an action's text follows the link ([unused] tells it from the form below). */
@Composable
public fun NoriaContext.gotoPanelSmartModeHint(smartModeState: SmartModeState, actionDisplayText: String?, vararg unused: Unit) =
  gotoPanelSmartModeHint(smartModeState, suffix = actionDisplayText)

@Composable
public fun NoriaContext.gotoPanelSmartModeHint(smartModeState: SmartModeState, suffix: String?) {
  // While smart mode is starting, only a progress message is shown; in any other state, a link to
  // enable it is shown.
  if (smartModeState == SmartModeState.STARTING) {
    gotoPanelHintLabel("Smart Mode is starting\u2026", IconKeys.smartMode)
  }
  else {
    gotoPanelHintLabel(IconKeys.smartMode, mapOf("icon" to theme[ThemeKeys.textDimmed])) {
      Link("Enable Smart Mode", onClick = { enableSmartMode() })
      if (suffix != null) {
        // The suffix follows the link after a space, in dimmed text.
        UiText(" $suffix", theme[ThemeKeys.textDimmed])
      }
    }
  }
}

@Composable
public fun NoriaContext.gotoPanelResultListSeparator() {
  // A 12dp-high box centering a separator inset by the panel padding.
  Box(Modifier.height(12.dp), Alignment.Center) {
    Row(Modifier.padding(horizontal = GotoPanelPadding)) {
      horizontalSeparator()
    }
  }
}

@Composable
public fun NoriaContext.gotoPanelListCell(
  listItemOpts: ListItemOpts,
  modifier: Modifier = Modifier,
  content: @Composable RowScope.(ItemCellColors) -> Unit,
) {

  // The old style insets list cells by the panel padding; the new style adds none.
  val horizontalPadding = when (IslandsLayoutKeys.gotoPanelStyleKey.current) {
    GotoPanelStyle.Old -> GotoPanelPadding
    GotoPanelStyle.New -> 0.dp
  }

  // The second argument is an empty lambda, so this cell adds nothing there.
  defaultListCell(
    listItemOpts,
    { _, _ -> },
    modifier.padding(horizontal = horizontalPadding),
    content
  )
}

@Composable
public fun NoriaContext.gotoPanelListCell(
  text: String,
  icon: ThemeKey<String>? = null,
  indentItemWithoutIcon: Boolean = false,
  listItemOpts: ListItemOpts,
  modifier: Modifier = Modifier,
) {
  gotoPanelListCell(
    listItemOpts,
    modifier,
  ) { colors ->
      if (icon != null) {
        Icon(icon, colorPalette = colors.palette)
        Spacer(Modifier.width(4.dp))
      }
      else if (indentItemWithoutIcon)
      {
        // the provider wants all items to be indented, but this one doesn't have an icon so the indentation
        // needs to be created artificially.

        Spacer(Modifier.width(20.dp))
        // This second spacer matches the 4dp gap that follows an icon.
        Spacer(Modifier.width(4.dp))
      }

      // The parts of the text that match the query are highlighted, and text that is too long is
      // cut in the middle.
      UiText(
        buildStringWithMatcher(text, listItemOpts.matcher, textColor = colors.text),
        trim = Trim.Middle
      )
  }
}
