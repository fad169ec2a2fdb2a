package fleet.frontend.ui.internal.inspector

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.layout.WindowEntity

private class UiInspectorCloseWindowChange(private val parentWindow: WindowEntity) : (ChangeScope) -> Unit {
  override fun invoke(changeScope: ChangeScope) {
    // Closing the inspector only clears this flag on the parent window.
    parentWindow.uiInspectorEnabled = false
  }
}
