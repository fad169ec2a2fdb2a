package fleet.frontend.ui.about

import noria.model.ActionId

/** The actions of the About dialog. */
internal enum class AboutDialogActionIds(id: String) {
  CopyVersionInfo("about-dialog/copy-version-info");

  val id = ActionId(id)
}
