package fleet.frontend.filetree

import androidx.compose.ui.graphics.Color
import noria.model.ThemeKey

/**
 * What a [FilesTreeCellExtender] shows at the right of a file tree cell: an icon or a short text, each with a tooltip.
 */
sealed interface RightContentData {
  val tooltip: String?

  data class Icon(
    val iconKey: ThemeKey<String>,
    val colorKey: ThemeKey<Color>? = null,
    override val tooltip: String? = null,
  ) : RightContentData

  data class Text(
    val value: String,
    val colorKey: ThemeKey<Color>,
    override val tooltip: String? = null,
  ) : RightContentData
}
