/*
 * Offers an action that opens a second split beside the current tab group in the given layout
 * direction. The action is hidden when the panel cannot split that way, or when there is neither a
 * file list nor a view tab. When triggered, a coroutine creates the new tab group and shows it in
 * the window inside one change block. It then hands the tab and the new group to
 * twoSplitsLayoutNavigate. sourceSplitPart decides which existing split the new one is opened
 * from.
 */
package fleet.frontend.ui.layout.window

import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.SplitLayout
import fleet.frontend.layout.SplitPanelEntity
import fleet.frontend.layout.TabEntity
import fleet.frontend.layout.TabGroupEntity
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.openNewSplit
import fleet.frontend.layout.show
import fleet.frontend.navigation.ContextFile
import fleet.frontend.navigation.ViewEntity
import fleet.kernel.change
import fleet.kernel.withEntities

import kotlinx.coroutines.launch

import noria.model.PresenterScope
import noria.model.Requirement
import noria.ui.components.split.SplitPart

internal class TwoSplitsLayoutPresenter(private val splitPanelEntity: Requirement<SplitPanelEntity>,
                                       private val tabEntityReq: Requirement<TabEntity>,
                                       private val splitLayout: SplitLayout,
                                       private val files: Requirement<List<ContextFile>>,
                                       private val name: String,
                                       private val windowEntity: Requirement<WindowEntity>
) : (PresenterScope) -> Unit {
  override fun invoke(scope: PresenterScope) {
    val splitPanel = scope.getValue(splitPanelEntity)
    // A tab that is not a ViewEntity becomes null, so it counts the same as having no tab.
    val tabEntity = scope.getValue(tabEntityReq) as? ViewEntity<*>
    // && binds tighter than ||, so the action is hidden when the layout is not allowed, or when
    // both the file list and the view tab are missing.
    if (!splitPanel.canSplitThisWay(splitLayout)
        || scope.getValue(files) == null && tabEntity == null) {
      scope.setHidden(true)
    } else {
      scope.setName(name)
      scope.callback {
        val window = getValue(windowEntity)
        coroutineScope.launch {
          withEntities(splitPanel, window) {
            val newTabGroup = change {
              // The new group is always placed as the SECOND part of the new split, relative to
              // the chosen source split.
              val newTabGroup = openNewSplit(splitPanel, splitLayout, sourceSplitPart(splitPanel, tabEntity), SplitPart.SECOND)
              show(newTabGroup, ShowOpts(newSplit = true, window = window))
              newTabGroup
            }
            // Navigation runs only after the change block has returned the new group.
            withEntities(newTabGroup) {
              twoSplitsLayoutNavigate(tabEntity = tabEntity, tabGroup = newTabGroup)
            }
          }
        }
      }
    }
  }
}

// Prefers the split that already holds the tab, otherwise the focused first split, otherwise the second one.
private fun sourceSplitPart(splitPanel: SplitPanelEntity, tabEntity: ViewEntity<*>?): SplitPart =
  if (tabEntity != null && splitPanel.splits.size == 2 &&
    (splitPanel.splits.first() as? TabGroupEntity)?.children?.contains(tabEntity) == true)
    SplitPart.FIRST
  else if (tabEntity != null && splitPanel.splits.size == 2 &&
    (splitPanel.splits.last() as? TabGroupEntity)?.children?.contains(tabEntity) == true)
    SplitPart.SECOND
  else if (splitPanel.splits.size == 2 && splitPanel.focusedChild == splitPanel.splits.first())
    /**
     * Any split count other than two falls through to SECOND; for example, with three splits the
     * result is SECOND even if the first split is focused.
     */
    SplitPart.FIRST
  else SplitPart.SECOND
