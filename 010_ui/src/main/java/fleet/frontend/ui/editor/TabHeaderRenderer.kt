/*
 * Composable header for a new-file tab, drawn from the tab entity, the handle's current location,
 * an icon for the tab's file address, and the builder's tooltip.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.Composable
import fleet.frontend.editor.NewFileTabEntity
import fleet.frontend.editor.NewFileViewLocation
import fleet.frontend.fsd.fileIcon
import fleet.frontend.layout.ViewHeaderState
import fleet.frontend.navigation.ViewClosingPolicy
import fleet.frontend.navigation.ViewHandle
import fleet.frontend.navigation.ViewHeaderBuilder
import noria.NoriaContext

internal class TabHeaderRenderer(private val tabEntity: NewFileTabEntity,
                                private val viewHandle: ViewHandle<NewFileViewLocation>,
                                private val header: ViewHeaderBuilder) : @Composable (NoriaContext, ViewHeaderState, Boolean, ViewClosingPolicy) -> Unit {
  @Composable
  override fun invoke(noria: NoriaContext, viewHeaderState: ViewHeaderState, unSavedChanges: Boolean, viewClosingPolicy: ViewClosingPolicy) {
    // The location comes from viewHandle.get() on each render, so the header shows the value
    // current at that time.
    noria.newFileTabHeaderView(
      tabEntity,
      viewHandle.get(),
      fileIcon(tabEntity.fileAddress),
      header.tooltipText,
      viewClosingPolicy,
      viewHeaderState
    )
  }
}
