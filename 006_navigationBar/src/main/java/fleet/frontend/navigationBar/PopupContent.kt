/*
 * Builds the body of a navigation-bar popup for one path entry. It loads the file-system entry for
 * the address through a produced cell. If that entry has since been deleted, it closes the popup
 * through the shared state. Otherwise it wraps PopupBody in a padded modifier that carries focus
 * data and collects action context, so the popup's actions can be run.
 */
package fleet.frontend.navigationBar

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.jetbrains.rhizomedb.exists

import fleet.api.FileAddress
import fleet.common.fs.fsService
import fleet.compose.foundation.focusData
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.actionContextCollector
import fleet.compose.theme.produceCell
import fleet.frontend.filetree.fsentry.internal.reifyFsEntry
import fleet.frontend.ui.editor.EditorStatusBarData

import noria.NoriaContext
import noria.StateCell
import noria.remember
import noria.sideEffect
import noria.ui.withModifier

internal class PopupContent(
  private val fileAddrAtIndex: FileAddress,
  private val menuType: NavigationBarPopupType,
  private val preferredWidth: Dp,
  private val maxHeight: Dp,
  private val data: State<EditorStatusBarData>,
  private val requestEditorFocus: () -> Unit,
  private val popupState: StateCell<Pair<Int?, NavigationBarPopupType>>
) : Function1<NoriaContext, Unit> {
  override fun invoke(popupBuilder: NoriaContext) {
    val fsEntry = popupBuilder.read(popupBuilder.produceCell(fileAddrAtIndex) {
      // Without an fs service the cell yields null. The check below then leaves the popup open,
      // because null == false is false, and PopupBody gets a null entry.
      val permService = fsService(fileAddrAtIndex) ?: return@produceCell null
      reifyFsEntry(permService, fileAddrAtIndex.path, true)
    })
    // The entry was loaded but has since been removed
    if (fsEntry?.exists() == false) {
      // The state change runs as a side effect rather than during building. Only the popup type
      // becomes None; the active index is kept.
      popupBuilder.sideEffect {
        popupState.update { it.first to NavigationBarPopupType.None }
      }
      return
    }
    // Remembered so that one collector lasts across rebuilds and is shared by the modifier and
    // PopupBody.
    val popupActionContextCollector = popupBuilder.remember { ActionContextCollector() }
    val modifier = Modifier
      .padding(vertical = 4.dp)
      .focusData {
        popupFocusHandler(fileAddrAtIndex)
      }
      .actionContextCollector(popupActionContextCollector)
    popupBuilder.withModifier(modifier) {
      PopupBody(
        actionContextCollector = popupActionContextCollector,
        menuType = menuType,
        fsEntry = fsEntry,
        preferredWidth = preferredWidth,
        maxHeight = maxHeight,
        data = data,
        requestEditorFocus = requestEditorFocus
      )
    }
  }
}
