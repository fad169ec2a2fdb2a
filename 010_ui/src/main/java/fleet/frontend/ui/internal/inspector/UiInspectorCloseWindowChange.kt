/*
 * A database change that, when applied within a ChangeScope, sets the parent window entity's UI
 * inspector flag to false.
 */
package fleet.frontend.ui.internal.inspector

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.layout.WindowEntity

internal class UiInspectorCloseWindowChange(private val parentWindow: WindowEntity) : (ChangeScope) -> Unit {
  override fun invoke(changeScope: ChangeScope) {
    parentWindow.uiInspectorEnabled = false
  }
}
