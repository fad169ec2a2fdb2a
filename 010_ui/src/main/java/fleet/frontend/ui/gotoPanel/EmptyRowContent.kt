/*
 * A row content lambda that adds nothing to its row scope.
 */
package fleet.frontend.ui.gotoPanel

import androidx.compose.foundation.layout.RowScope

private object EmptyRowContent : (RowScope) -> Unit {
  override fun invoke(thisRow: RowScope) {
  }
}
