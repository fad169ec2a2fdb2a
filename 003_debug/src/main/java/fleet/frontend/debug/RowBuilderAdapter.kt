/*
 * Lets a NoriaContext builder run as row content by casting the row scope.
 */
package fleet.frontend.debug

import androidx.compose.foundation.layout.RowScope
import noria.NoriaContext

private class RowBuilderAdapter(private val builder: (NoriaContext) -> Unit) : (RowScope) -> Unit {
  override fun invoke(scope: RowScope) {
    // The cast throws ClassCastException if the scope is not also a NoriaContext.
    builder(scope as NoriaContext)
  }
}
