/*
 * Offers an unsplit-all intent only for the window's main panel, and only when that panel contains
 * a nested split. Its callback, registered under pluginScope, passes the main panel, the tab and
 * the window to recursivelyUnsplit.
 */
package fleet.frontend.ui.layout.window

import fleet.frontend.actions.IntentPresenterScope
import fleet.frontend.layout.SplitPanelEntity
import fleet.frontend.layout.TabEntity
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.WindowPanel
import fleet.frontend.layout.windowPanel
import fleet.kernel.plugins.PluginScope

import noria.model.Requirement

internal class UnsplitAllActionIntent(
  private val windowEntity: Requirement<WindowEntity>,
  private val splitPanelEntity: Requirement<SplitPanelEntity>,
  private val tabEntityReq: Requirement<TabEntity>,
  private val pluginScope: PluginScope,
) : (IntentPresenterScope) -> Unit {
  override fun invoke(scope: IntentPresenterScope) {
    val window = scope.getValue(windowEntity)
    // Split panels outside the main window panel, or a main panel without nested splits, register
    // no callback.
    if (scope.getValue(splitPanelEntity).windowPanel() != WindowPanel.Main ||
      !window.mainPanel.hasNestedSplit()) return
    val tabEntity = scope.getValue(tabEntityReq)
    scope.intentCallback(pluginScope) {
      // mainPanel is read from the window when the callback runs, not at presentation time.
      val mainSplit = window.mainPanel
      recursivelyUnsplit(mainSplit, tabEntity, window)
    }
  }
}
