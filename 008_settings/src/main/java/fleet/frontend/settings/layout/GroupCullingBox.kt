/*
 * Puts a CullingLayout in the visibility box whose measure policy is a GroupCullingLayout built
 * from the same state cell, index and group, so that layout's placement drives the visibility
 * check.
 */
package fleet.frontend.settings.layout

import androidx.compose.foundation.layout.BoxScope
import fleet.compose.foundation.culling.layout.CullingLayout
import fleet.frontend.settings.SettingsGroup
import noria.NoriaContext
import noria.StateCell
import noria.impl.Runtime

internal class GroupCullingBox(private val currentGroupState: StateCell<Set<Pair<Int, SettingsGroup>>>, private val idx: Int, private val settingsGroup: SettingsGroup) :
  (BoxScope) -> Unit {
  override operator fun invoke(boxScope: BoxScope) {
    // Requires the BoxScope to also be a NoriaContext.
    val context = boxScope as NoriaContext
    Runtime.enterScope(context, 122)
    context.CullingLayout(measurePolicy = Runtime.closure(arrayOf(currentGroupState, idx, settingsGroup), GroupCullingLayout(currentGroupState, idx, settingsGroup)))
    Runtime.exitScope(context)
  }
}
