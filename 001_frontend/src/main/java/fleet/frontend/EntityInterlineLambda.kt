/*
 * Adapts a contributed interline renderer to the editor's generic interline callback. Each call
 * passes the contributor scope to withPluginScope along with an EntityInterlineWithScopeLambda
 * that holds the interline and editor data. That inner lambda converts the interline and invokes
 * the renderer.
 */
package fleet.frontend

import andel.lines.Interline
import fleet.frontend.editor.components.EntityBasedInterline
import fleet.kernel.plugins.ContributionScope
import fleet.util.openmap.BoundedOpenMap
import noria.NoriaContext
import noria.ui.components.editor.EditorData

internal class EntityInterlineLambda(
  private val contributionScope: ContributionScope,
  private val renderer: NoriaContext.(EntityBasedInterline, BoundedOpenMap<EditorData, Any?>) -> Unit,
) : (NoriaContext, Interline, BoundedOpenMap<EditorData, Any?>) -> Unit {
  override fun invoke(
    context: NoriaContext,
    interline: Interline,
    editorData: BoundedOpenMap<EditorData, Any?>,
  ) {
    context.withPluginScope(
      contributionScope.contributorScope,
      EntityInterlineWithScopeLambda(renderer, interline, editorData),
    )
  }
}
