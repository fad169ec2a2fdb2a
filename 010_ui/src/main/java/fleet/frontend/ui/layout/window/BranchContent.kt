/*
 * Window content that renders the header bar entry registered under the branch selector key.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.runtime.Composable

import noria.NoriaContext

@NoriaClosure
private object BranchContent : Content {
  @Composable
  override fun NoriaContext.content() {
    headerBar(WindowHeaderBarKeys.branchSelector)
  }
}
