/*
 * Lays out one row for a runtime setting. The row holds the runtime chooser cell padded 4dp at the
 * top, then an 8dp gap, then the validation status cell, which receives the shared validation
 * flag.
 */
package fleet.frontend.settings.layout

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.text.TextMatching
import fleet.toolchain.frontend.api.RuntimeSettingDescriptor
import kotlin.jvm.internal.Ref
import noria.NoriaContext
import noria.ui.withModifier

private class RuntimeChooserRowContent(
  private val runtimeSettingDescriptor: RuntimeSettingDescriptor,
  private val textMatcher: TextMatching.Matcher,
  private val validationSuccess: Ref.BooleanRef,
) : (RowScope) -> Unit {

  override fun invoke(rowScope: RowScope) {
    // The row scope is rendered through the same noria context
    val context = rowScope as NoriaContext
    context.withModifier(Modifier.padding(top = 4.dp)) {
      runtimeChooserCell(runtimeSettingDescriptor, textMatcher)
    }
    context.Spacer(Modifier.width(8.dp))
    // Modifier.weight exists only inside RowScope, hence with(rowScope). At weight 1 the status
    // cell takes all the width the chooser and spacer leave.
    context.withModifier(with(rowScope) { Modifier.weight(1f) }) {
      validationStatusCell(validationSuccess, runtimeSettingDescriptor)
    }
  }
}
