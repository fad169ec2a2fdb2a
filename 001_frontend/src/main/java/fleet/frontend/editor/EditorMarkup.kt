package fleet.frontend.editor

import andel.intervals.Intervals
import andel.lines.Fold
import andel.lines.GutterWidget
import andel.lines.Inlay
import andel.lines.Interline
import andel.lines.Postline
import noria.model.components.editor.MarkupData

/**
 * The markup that belongs to one editor rather than to its document: highlighted intervals,
 * inlays, interlines, folds (and whether the default folds were applied), postlines and gutter
 * widgets.
 */
data class EditorMarkup(
  val intervals: Intervals<Long, MarkupData>,
  val inlays: Intervals<Long, Inlay>,
  val interlines: Intervals<Long, Interline>,
  val folds: Intervals<Long, Fold>,
  val defaultFoldsApplied: Boolean,
  val postlines: Intervals<Long, Postline>,
  val gutterWidgets: Intervals<Long, GutterWidget>,
)

/** Markup of an editor that may also put a mark in the gutter; the higher priority wins. */
interface GutterMarkWithPriority : MarkupData

/** A widget drawn inside a line, anchored at an offset. */
interface AnchoredWidget : Inlay

/** A widget drawn between lines, over the document. */
interface DocumentDrawnWidget : Interline

/** An icon drawn in the gutter, over the document. */
interface DocumentDrawnGutterIcon

/** Widgets shown together under one name, after a line or in the gutter. */
interface NamedGroup<out T> : Postline, GutterWidget {
  val name: String
  val members: List<T>
}
