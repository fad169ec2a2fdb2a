/*
 * Supplies auto-save option labels to the settings framework, returning the map given at
 * construction unchanged whatever document is passed in.
 */
package fleet.frontend.ui.settings

import fleet.common.document.AutoSaveState
import fleet.frontend.settings.LazySettingsDocument

internal class AutoSaveOptionsNames(private val names: Map<AutoSaveState, String>) : (LazySettingsDocument) -> Map<Any, String> {
  override fun invoke(lazyDocument: LazySettingsDocument): Map<Any, String> {
    // Option names are looked up with untyped keys
    @Suppress("UNCHECKED_CAST")
    return names as Map<Any, String>
  }
}
