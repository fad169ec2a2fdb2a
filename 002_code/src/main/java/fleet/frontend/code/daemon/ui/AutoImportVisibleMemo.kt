/*
 * Reports the auto-import widget as visible only when both checks return true.
 */
package fleet.frontend.code.daemon.ui

import fleet.plugins.smartMode.frontend.autoImportWidgetVisible

import noria.NoriaContext

internal val AutoImportVisibleMemo: NoriaContext.() -> Boolean = { showAutoImportWidget() && autoImportWidgetVisible() }
