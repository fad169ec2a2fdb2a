/*
 * Writes each emitted triple of focus, visibility and preview flags onto one
 * EditorSharedLayoutEntity inside a shared change transaction.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.exists

import fleet.frontend.layout.EditorSharedLayoutEntity
import fleet.kernel.change
import fleet.kernel.shared

import kotlinx.coroutines.flow.FlowCollector

internal class LayoutStateCollector(
  private val editorSharedLayout: EditorSharedLayoutEntity,
) : FlowCollector<Triple<Boolean, Boolean, Boolean>> {
  override suspend fun emit(
    triple: Triple<Boolean, Boolean, Boolean>,
  ) {
    // The order is focused, visible, preview, matching the first, second and third values that
    // LayoutStateSnapshot produces.
    val (isFocused, isVisible, isPreview) = triple
    change {
      shared {
        // The entity can be deleted while the flow is still emitting, so this check skips the
        // writes for an entity that is gone.
        if (editorSharedLayout.exists()) {
          editorSharedLayout.focused = isFocused
          editorSharedLayout.visible = isVisible
          editorSharedLayout.previewTab = isPreview
        }
      }
    }
  }
}
