/*
 * Supplies the goto panel's "Tools" results: open tool views and tool-opening actions that match
 * the typed query, shown as one grouped, selectable list. The companion factory gives the panel
 * its fixed settings and builds one provider per action context. search runs a database query
 * through queryAsFlow and packs the matched tools, the matched actions, the query and its matcher
 * into a GotoToolResult. resultContent takes that result, drops tools whose entities are gone,
 * inserts group titles and a separator, and builds a list whose confirm handler closes the dialog
 * before activating the chosen item.
 */
package fleet.frontend.ui.gotoPanel

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.exists
import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.Trim
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.buildStringWithMatcher
import fleet.frontend.LocalPluginScope
import fleet.frontend.actions.collectActions
import fleet.frontend.layout.NEW_TOOL_ACTION_TAG
import fleet.frontend.layout.isTool
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.icon
import fleet.frontend.ui.layout.closeDialogAction
import fleet.frontend.ui.layout.window.LocalWindowEntity
import fleet.kernel.queryAsFlow
import kotlinx.coroutines.flow.Flow
import noria.NoriaContext
import noria.OptOutFromScopes
import noria.ReadScope
import noria.StateCell
import noria.impl.enterScope
import noria.impl.exitScope
import noria.model.ActionContext
import noria.model.FleetActionIds
import noria.model.Propagate
import noria.model.Trigger
import noria.model.performAction
import noria.ui.components.FocusTargetScope
import noria.ui.components.list.InnerList
import noria.ui.components.list.ListActions
import noria.ui.components.list.ListItem
import noria.ui.components.list.ListModel
import noria.ui.components.list.defaultListState
import noria.ui.components.list.listModel
import noria.ui.core.boundary

/**
 * The held actionContext serves two purposes: search collects tool-opening actions from it, and
 * confirming an item performs the close-dialog and open-tool actions through it.
 */
class GotoToolProvider(val actionContext: ActionContext) : GotoProvider<GotoToolResult> {
  companion object : GotoProviderFactory<GotoToolResult> {
    override val name: String get() = "Tools"
    override val plaqueText: String? get() = null
    override val trigger: Trigger get() = FleetActionIds.ShowGotoToolPanel.id
    override val ReadScope.placeholderText: String get() = "Search tools"
    override val useSelectionForInitialQuery: Boolean get() = false
    override val reuseQueryFromOtherProviders: Boolean get() = true

    @Composable
    override fun NoriaContext.createProvider(actionContext: ActionContext): GotoProvider<GotoToolResult> {
      return GotoToolProvider(actionContext)
    }
  }

  /**
   * Set to true to match search, which returns a flow from queryAsFlow rather than a one-off list.
   */
  override val reactive: Boolean
    get() = true

  /**
   * A tool matches if its display name matches, falling back to the view type id when there is no
   * display name, or if its tooltip text matches. Tools are sorted by the second part of
   * focusCounter, highest first; tools with no counter sort as smallest and so come last. The
   * options and limit arguments are not read here.
   */
  override suspend fun search(queryText: String, options: Map<GotoProviderSearchOption, Boolean>, limit: Int): Flow<GotoToolResult> {
    val matcher = GotoMatcher(queryText)
    return queryAsFlow {
      val tools = byEntityType(ViewEntity::class)
        .filter { it.isTool }
        .filter { tool -> matcher.matches(tool.viewType.desc.displayName ?: tool.viewType.id.id) || (tool.tooltipText()?.let { matcher.matches(it) } == true) }
        .sortedByDescending { it.focusCounter?.second }
        .map { GotoToolItem.ActiveTool(it) }
      // Only enabled actions tagged NEW_TOOL_ACTION_TAG are kept. Each must match by name or by
      // any alias, and the survivors are sorted by name using plain string order.
      val actions = actionContext.collectActions()
        .filter { (_, presentation) -> presentation.tags.contains(NEW_TOOL_ACTION_TAG) && presentation.enabled }
        .filter { (_, presentation) -> matcher.matches(presentation.name) || presentation.nameAliases.any { matcher.matches(it) } }
        .sortedBy { it.second.name }
        .map { GotoToolItem.OpenToolAction(it.first) }
      GotoToolResult(queryText, matcher, tools, actions)
    }
  }

  @OptOutFromScopes
  @Composable
  override fun FocusTargetScope.resultContent(result: GotoToolResult, options: Map<GotoProviderSearchOption, StateCell<Boolean>>, onRenderLastItem: (ListModel<*>, ListActions<*>) -> Unit) {
    boundary {
      // The result may be older than the database, so tools whose entities no longer exist are
      // dropped before rendering.
      val activeTools = result.activeTools.filter { it.entity.exists() }
      val openActions = result.openToolActions

      // Only the first item of each group carries a title. A separator appears only when both
      // groups are non-empty. Example: 2 tools and 3 actions give [tool(Active), tool, Separator,
      // action(New), action, action], which is 6 items.
      val items: List<GotoToolItem> = buildList<GotoToolItem> {
        if (activeTools.isNotEmpty()) {
          add(activeTools.first().copy(groupTitle = "Active"))
          addAll(activeTools.drop(1))
        }
        if (openActions.isNotEmpty()) {
          val first = openActions.first().copy(groupTitle = "New")
          if (activeTools.isNotEmpty()) add(GotoToolItem.Separator())
          add(first)
          addAll(openActions.drop(1))
        }
      }

      val pluginScope = LocalPluginScope.current
      val windowEntity = LocalWindowEntity.current

      // The same query matcher is turned into the form that buildStringWithMatcher uses to
      // highlight matched text in names.
      val matcher = result.matcher.toMatcher()

      if (openActions.isEmpty() && activeTools.isEmpty()) {
        gotoPanelHintLabel("No tools found")
      }
      else {
        // list state lives in a scope keyed by the query
        val listState = run {
          // Entering a scope keyed by the query gives each distinct query its own list state, such
          // as its selection. exitScope must follow right away so that later state is not created
          // inside that scope.
          noriaState?.enterScope(result.query)
          val state = defaultListState()
          noriaState?.exitScope()
          state
        }
        // onConfirm acts only when exactly one item is confirmed. It always returns
        // Propagate.STOP, even when the confirmed set is empty or has several items.
        val listModel = listModel(
          itemCount = items.size,
          state = listState,
          options = gotoPanelListViewOptions,
          onConfirm = { confirmedItems ->
            confirmedItems.singleOrNull()?.also { item ->

              this.actionContext.performAction(closeDialogAction)

              // The dialog close is requested before the item is handled. Separators cannot be
              // confirmed and raise an error if they are.
              when (item) {
                is GotoToolItem.Separator -> error("Cannot confirm a separator")
                is GotoToolItem.OpenToolAction -> this.actionContext.performAction(item.action)
                is GotoToolItem.ActiveTool -> {
                  // Activating an existing tool runs asynchronously in the plugin scope, with the
                  // window entity captured from the composition when this content was built.
                  pluginScope.changeAsync {
                    item.perform(this, windowEntity)
                  }
                }
              }
            }

            Propagate.STOP
          },
          items = { idx ->
            when (val toolItem = items[idx]) {
              is GotoToolItem.ActiveTool -> ListItem(toolItem.id, toolItem, 1) { opts ->
                val entity = toolItem.entity
                gotoPanelListCell(opts) { colors ->
                  entity.icon()?.let { Icon(it) } ?: Spacer(Modifier.width(16.dp))
                  Spacer(Modifier.width(4.dp))
                  Row(
                    modifier = Modifier
                      .fillMaxWidth()
                      .padding(end = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                  ) {
                    Row(
                      modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)) {
                      // This is the same name fallback search uses for matching, so the
                      // highlighted ranges line up with the text shown.
                      val name = entity.viewType.desc.displayName ?: entity.viewType.id.id
                      val description = run {
                        val description = entity.tooltipText()
                        // The tooltip is shown as a description only when it adds something,
                        // meaning it differs from both the name and the view type's default
                        // tooltip.
                        if (description != null && description != name && description != entity.viewType.desc.tooltipText) description else null
                      }

                      UiText(
                        text = buildStringWithMatcher(name, matcher, color = colors.text),
                        trim = Trim.Middle,
                      )

                      // Blank descriptions are skipped as well as null ones, together with the
                      // spacer before them.
                      if (!description.isNullOrBlank()) {
                        Spacer(Modifier.width(4.dp))
                        UiText(
                          text = buildStringWithMatcher(description, matcher, color = colors.secondaryText),
                          trim = Trim.Middle,
                        )
                      }

                    }

                    // The name row above takes weight 1f, which pushes the group title to the
                    // right edge.
                    toolItem.groupTitle?.let { groupTitle ->
                      UiText(
                        text = groupTitle,
                        color = colors.secondaryText,
                      )
                    }
                  }
                }
              }
              is GotoToolItem.OpenToolAction -> ListItem(toolItem.id, toolItem, 1) { opts ->
                val presentation = toolItem.action.defaultPresentation
                gotoPanelListCell(opts) { colors ->
                  Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                  ) {
                    // Missing action icons are padded the same way as tool icons, keeping both
                    // groups aligned.
                    presentation.icon?.let { Icon(it) } ?: Spacer(Modifier.width(16.dp))
                    Spacer(Modifier.width(4.dp))
                    UiText(
                      text = buildStringWithMatcher(presentation.cleanupToolActionName(), matcher, color = colors.text),
                      trim = Trim.Middle,
                    )
                    // The weighted spacer is added only when a title exists, so untitled rows keep
                    // their name on the left.
                    toolItem.groupTitle?.let { groupTitle ->
                      Spacer(Modifier.weight(1f))
                      UiText(
                        text = groupTitle,
                        color = colors.secondaryText,
                      )
                    }
                  }
                }
              }
              else -> ListItem(toolItem.id, toolItem, 2, false) {
                // Every item that is neither an active tool nor an open-tool action is rendered as
                // a separator row.
                gotoPanelResultListSeparator()
              }
            }
          },
        )

        // autoFocus moves keyboard focus into the list as soon as results appear.
        InnerList(
          listModel,
          autoFocus = true,
        )

      }
    }
  }
}
