/*
 * Draws a fold with the renderer the fold itself provides, and draws nothing when it has none.
 */
package fleet.frontend.ui.editor

import andel.lines.Fold

import fleet.frontend.getRenderer

import noria.NoriaContext

private object EditorDataFoldRenderer : Function2<NoriaContext, Fold, Unit> {
  override fun invoke(context: NoriaContext, fold: Fold) {
    fold.getRenderer()?.invoke(context, fold)
  }
}
