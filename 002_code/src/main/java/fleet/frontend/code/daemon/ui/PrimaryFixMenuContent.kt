/*
 * Wraps the primary-fix menu body in a BoxWithConstraints on the given Noria context. It forwards
 * all eight constructor values unchanged to a new PrimaryFixMenuBody and invokes that body with
 * the box's scope.
 */
package fleet.frontend.code.daemon.ui

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

import fleet.common.document.EditorEntity
import fleet.frontend.code.daemon.DaemonDiagnosticsPostline
import fleet.frontend.editor.components.ProblemsViewEntity
import fleet.kernel.plugins.PluginScope

import noria.NoriaContext

internal class PrimaryFixMenuContent(
  private val fixName: String?,
  private val entity: ProblemsViewEntity?,
  private val applyingPrimaryFixShortcut: MutableState<Boolean>,
  private val pluginScope: PluginScope,
  private val editorEntity: EditorEntity,
  private val fix: DaemonFix,
  private val problem: Pair<Long, DaemonDiagnosticsPostline>,
  private val textColor: Color,
) : (NoriaContext) -> Unit {
  override operator fun invoke(withMenu: NoriaContext) {
    withMenu.BoxWithConstraints {
      // A fresh PrimaryFixMenuBody is built on every invocation. Nullable fixName and entity are
      // passed through as they are, with no check here.
      PrimaryFixMenuBody(
        fixName,
        entity,
        applyingPrimaryFixShortcut,
        pluginScope,
        editorEntity,
        fix,
        problem,
        textColor,
      )(this)
    }
  }
}
