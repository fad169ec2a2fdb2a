/*
 * Models the rows of the run-configuration goto panel as a sealed hierarchy. Each variant supplies
 * a key for list identity, a title and an optional subtitle. The base listItem wraps the row in a
 * ListItem drawn by renderGoToRunItem, and sets hasAction only for variants that implement
 * Runnable. Those variants handle activation through run(debug): they launch a config in a saga,
 * open editing for a broken entry, hand off to a goto-panel provider, or perform an action.
 */
package fleet.frontend.run.impl

import com.jetbrains.rhizomedb.exists
import fleet.common.run.api.RunConfigEntity
import fleet.common.run.impl.RunAnythingConfigurationEntity
import fleet.frontend.run.api.GOTO_RUN_SUGGESTION_ACTION_TAG
import fleet.frontend.run.api.RunOrigin
import fleet.frontend.run.api.runConfigNode
import fleet.frontend.run.impl.config.BrokenDocumentConfigEntry
import fleet.frontend.ui.gotoPanel.GotoMatcher
import fleet.frontend.ui.gotoPanel.asyncPerformGotoPanelAction
import fleet.frontend.ui.gotoPanel.gotoPanelResultListSeparator
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import fleet.util.UID
import noria.StateCell
import noria.model.Action
import noria.model.ActionId
import noria.model.ActionPresentation
import noria.model.performAction
import noria.ui.components.list.ListItem
import noria.ui.events.HandlerScope

sealed class GotoRunItem {
  abstract val key: Any

  abstract val title: String

  open val subtitle: String? = null

  /**
   * Entity-backed variants override this to report whether their entity is still present.
   */
  open fun exists(): Boolean = true

  /**
   * Disabled rows get hasAction false because Disabled does not implement Runnable.
   */
  open fun listItem(matcher: GotoMatcher, group: String? = null, temporary: Boolean = false): ListItem<GotoRunItem> = ListItem(
    key = key,
    value = this,
    height = DefaultGotoRunItemHeightKey,
    hasAction = this is Runnable,
    title = title,
  ) { opts ->
    renderGoToRunItem(opts, this@GotoRunItem, group, matcher, temporary)
  }

  /**
   * The key and title defaults are computed once at construction, and as data-class properties
   * they take part in equality.
   */
  data class Good(
    val entity: RunConfigEntity,
    private val pluginScope: PluginScope,
    override val key: Any = entity.uid,
    override val title: String = entity.presentation().title,
    override val subtitle: String? = null,
  ) : GotoRunItem(), Runnable {
    override fun exists(): Boolean = entity.exists()

    override fun HandlerScope.run(debug: Boolean) {
      // The launch runs inside a saga tied to both the plugin scope and the entity.
      pluginScope.saga(entity) {
        runConfigNode(entity, debug = debug, origin = RunOrigin.GOTO_RUN)
      }
    }
  }

  /**
   * Key and title are read from the entity on each access rather than stored.
   */
  data class Disabled(val entity: RunConfigEntity, override val subtitle: String? = null) : GotoRunItem() {
    override val key: UID
      get() = entity.uid

    override val title: String
      get() = entity.presentation().title

    override fun exists(): Boolean = entity.exists()
  }

  data class Broken(val entity: BrokenDocumentConfigEntry, private val pluginScope: PluginScope, override val subtitle: String? = null) : GotoRunItem(), Runnable {
    override val key: Int
      get() = entity.eid

    /**
     * A nameless entry shows "???".
     */
    override val title: String
      get() = entity.name ?: "???"

    override fun exists(): Boolean = entity.exists()

    /**
     * Activating a broken entry opens editing instead of running it, and debug is ignored.
     */
    override fun HandlerScope.run(debug: Boolean) {
      onEditAction(this@Broken, pluginScope)
    }
  }

  data class RunAnything(val entity: RunAnythingConfigurationEntity, override val subtitle: String? = null, val pluginScope: PluginScope) : GotoRunItem(), Runnable {
    override fun exists(): Boolean = entity.exists()

    override val key: String
      get() = entity.id
    override val title: String
      get() = entity.title

    override fun HandlerScope.run(debug: Boolean) {
      // The single provider factory built for this entity goes to the goto panel, and debug is
      // ignored.
      pluginScope.asyncPerformGotoPanelAction(listOf(GotoRunAnythingProviderFactory(entity)), actionContext)
    }
  }

  internal class Separator : GotoRunItem() {
    /**
     * A fresh Any() gives each separator a distinct key, so several separators can coexist in one
     * list.
     */
    override val key: Any = Any()
    override val title: String = ""
    override fun listItem(matcher: GotoMatcher, group: String?, temporary: Boolean): ListItem<GotoRunItem> = ListItem(
      key = key,
      value = this,
      height = GotoRunItemSeparatorHeightKey,
      hasAction = false,
      title = null,
    ) {
      gotoPanelResultListSeparator()
    }
  }

  internal class ShowMore(val state: StateCell<Boolean>) : GotoRunItem() {
    override val key: Any = Any()
    override val title: String = ""

    /**
     * hasAction is true even though ShowMore is not Runnable.
     */
    override fun listItem(matcher: GotoMatcher, group: String?, temporary: Boolean): ListItem<GotoRunItem> = ListItem(
      key = key,
      value = this,
      height = DefaultGotoRunItemHeightKey,
      hasAction = true,
      title = null,
    ) {
      renderMore(it)
    }
  }

  data class ActionEntry(val presentation: ActionPresentation, val action: Action, val beforePerform: () -> Unit = {}) : GotoRunItem(), Runnable {
    override val key: ActionId
      get() = action.identifier

    override val title: String
      get() = presentation.name

    // True when the presentation's tags contain the suggestion tag.
    val suggestion: Boolean
      get() = GOTO_RUN_SUGGESTION_ACTION_TAG in presentation.tags

    override fun HandlerScope.run(debug: Boolean) {
      beforePerform()
      // The debug flag is added to the action context under debugDataKey, so the action can read
      // it.
      performAction(actionContext.put(debugDataKey, debug), action)
    }
  }
}
