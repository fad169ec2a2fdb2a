package fleet.frontend.ui.editor

import fleet.frontend.editor.NewFileTabEntity
import fleet.frontend.editor.NewFileViewLocation
import fleet.frontend.fsd.fileIcon
import fleet.frontend.layout.ViewHeaderState
import fleet.frontend.navigation.ViewClosingPolicy
import fleet.frontend.navigation.ViewHandle
import fleet.frontend.navigation.ViewHeaderBuilder
import noria.NoriaContext

private class TabHeaderRenderer(private val tabEntity: NewFileTabEntity,
                                private val viewHandle: ViewHandle<NewFileViewLocation>,
                                private val header: ViewHeaderBuilder) : Function4<NoriaContext, ViewHeaderState, Boolean, ViewClosingPolicy, Unit> {
  /**
   * The unsaved-changes flag is not used; the icon comes from the tab's current file address on
   * every render.
   */
  override fun invoke(noria: NoriaContext, viewHeaderState: ViewHeaderState, unSavedChanges: Boolean, viewClosingPolicy: ViewClosingPolicy) {
    newFileTabHeaderView(
      noria,
      tabEntity,
      viewHandle.get(),
      fileIcon(tabEntity.fileAddress),
      header.tooltipText,
      viewClosingPolicy,
      viewHeaderState
    )
  }
}
