package fleet.frontend.editor

import com.jetbrains.rhizomedb.exists
import fleet.frontend.navigation.EditorLocation
import fleet.frontend.navigation.ViewClosingPolicyBuilder
import fleet.frontend.navigation.ViewClosingResult
import fleet.frontend.navigation.ViewHandle
import fleet.kernel.change

/**
 * Sets up [builder] for [viewHandle], the editor view of [editorLayout]: closing closes the view and, when the layout
 * is shown in a tab, deletes the layout with it, in one change. A failed close is rethrown with the view handle.
 */
fun closingPolicy(builder: ViewClosingPolicyBuilder, editorLayout: EditorLayoutEntity, viewHandle: ViewHandle<EditorLocation>) {
  builder.onClose {
    runCatching {
      change {
        // Read before the view closes: closing the tab deletes its relation to the layout.
        val shownInTab = editorLayout.ownerTab() != null
        viewHandle.close(this)
        if (shownInTab && editorLayout.exists()) editorLayout.delete()
        ViewClosingResult.CLOSED
      }
    }.getOrElse { throw IllegalStateException("Failed to close $viewHandle", it) }
  }
}
