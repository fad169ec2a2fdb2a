package fleet.frontend.editor.actions

import com.jetbrains.rhizomedb.byEntityType
import fleet.frontend.layout.WindowEntity

internal object AutoSaveWorkerCondition : () -> Boolean {
  override fun invoke(): Boolean {
    val windows = byEntityType(WindowEntity::class)
    // Save when no window has focus, or when a focused save-sensitive tab is present
    return windows.none { it.focused } || windows.any { it.isSaveSensitiveTabFocused() }
  }
}
