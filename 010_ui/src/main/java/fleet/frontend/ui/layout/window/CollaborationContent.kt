/*
 * A singleton window content whose rendering delegates entirely to collaborationWidget from the
 * workspaces UI package.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.runtime.Composable

import fleet.frontend.ui.workspaces.collaborationWidget
import noria.NoriaContext

@NoriaClosure
internal object CollaborationContent : Content {
  @Composable
  @NoriaClosure
  override fun NoriaContext.content() {
    collaborationWidget()
  }
}
