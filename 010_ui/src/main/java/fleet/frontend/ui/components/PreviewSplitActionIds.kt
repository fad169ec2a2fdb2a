package fleet.frontend.ui.components

import noria.model.ActionId

/** The actions of the preview split toolbar of files with a preview. */
internal enum class PreviewSplitActionIds(id: String) {
  SplitDown("preview-split/split-down"),
  SplitRight("preview-split/split-right"),
  ShowPreviewOnly("preview-split/show-preview-only"),
  TogglePreview("preview-split/toggle-preview");

  val id = ActionId(id)
}
