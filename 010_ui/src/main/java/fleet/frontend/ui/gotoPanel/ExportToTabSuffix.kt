package fleet.frontend.ui.gotoPanel

import androidx.compose.runtime.Composable
import fleet.compose.theme.ActionContextCollector
import fleet.util.AtomicRef
import noria.NoriaContext

/**
 * [exportToTabSuffix] for a panel that may have no export type (then no button, as [GotoProvider.ExportType.NO]) and whose
 * collector reference holds a collector once one is collected.
 */
@Composable
@JvmName("exportToTabSuffixOfOptionalType")
internal fun NoriaContext.exportToTabSuffix(exportType: GotoProvider.ExportType?, actionContextCollectorRef: AtomicRef<ActionContextCollector>) {
  @Suppress("UNCHECKED_CAST")
  exportToTabSuffix(exportType ?: GotoProvider.ExportType.NO, actionContextCollectorRef as AtomicRef<ActionContextCollector?>)
}
