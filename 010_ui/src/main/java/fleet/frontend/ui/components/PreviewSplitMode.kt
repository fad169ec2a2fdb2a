package fleet.frontend.ui.components

import kotlinx.serialization.Serializable

/** How a file with a preview shows it next to its editor: below, on the right, or the preview alone. */
@Serializable
enum class PreviewSplitMode {
  SplitDown,
  SplitRight,
  PreviewOnly,
}
