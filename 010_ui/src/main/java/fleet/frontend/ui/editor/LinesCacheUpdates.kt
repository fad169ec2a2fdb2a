package fleet.frontend.ui.editor

import andel.intervals.IntervalsQuery
import andel.lines.Fold
import andel.lines.Inlay
import andel.lines.Interline
import andel.lines.LinesCache
import andel.text.Text

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists

import fleet.common.document.EditorEntity
import fleet.frontend.editor.layout

/**
 * Publishes [linesCache], built from [text], [inlays], [interlines] and [folds], as the lines cache of
 * [dbEditor]'s layout, unless the editor is gone or its text has changed since (the cache would not fit it).
 */
internal class Function4LinesUpdate(
  private val dbEditor: EditorEntity,
  private val text: Text,
  private val inlays: IntervalsQuery<*, Inlay>,
  private val interlines: IntervalsQuery<*, Interline>,
  private val folds: IntervalsQuery<*, Fold>,
  private val linesCache: LinesCache,
) : (ChangeScope) -> Boolean {
  /** True when the cache was published. */
  override fun invoke(changeScope: ChangeScope): Boolean =
    with(changeScope) {
      val layout = dbEditor.takeIf { it.exists() && it.document.text == text }?.layout
      layout?.linesCache = linesCache
      layout != null
    }
}
