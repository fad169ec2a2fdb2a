package fleet.frontend.editor

import andel.editor.DocumentComponent
import andel.operation.Operation
import andel.text.Text
import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.layout.resetPreviewForTab

/** The component that makes a preview tab permanent once its editor's text is edited. */
interface ResetPreviewTabEditorComponentEntity : EditorComponentEntity<DocumentComponent> {
  override fun asComponent(changeScope: ChangeScope): DocumentComponent {
    val editor = editor
    return object : DocumentComponent {
      override fun edit(before: Text, after: Text, edit: Operation) {
        editor.layout?.ownerTab()?.let { tab -> changeScope.resetPreviewForTab(tab) }
      }
    }
  }
}

