/*
 * Offers an unsplit intent only when the split panel holds at least two splits. Its callback,
 * registered under pluginScope, passes the panel, the current tab and the window to unsplit.
 */
package fleet.frontend.ui.layout.window

import fleet.frontend.actions.IntentPresenterScope
import fleet.frontend.layout.SplitPanelEntity
import fleet.frontend.layout.TabEntity
import fleet.frontend.layout.WindowEntity
import fleet.kernel.plugins.PluginScope

import noria.model.Requirement

internal class UnsplitActionIntent(
  private val splitPanelEntity: Requirement<SplitPanelEntity>,
  private val windowEntity: Requirement<WindowEntity>,
  private val tabEntityReq: Requirement<TabEntity>,
  private val pluginScope: PluginScope,
) : (IntentPresenterScope) -> Unit {
  override fun invoke(scope: IntentPresenterScope) {
    val splitPanel = scope.getValue(splitPanelEntity)
    // With zero or one split, no callback is registered.
    if (splitPanel.splits.size <= 1) return
    // The window and tab are read now and captured by the callback, so unsplit receives these
    // values.
    val window = scope.getValue(windowEntity)
    val tabEntity = scope.getValue(tabEntityReq)
    scope.intentCallback(pluginScope) {
      unsplit(splitPanel, tabEntity, window)
    }
  }
}
