package fleet.frontend.editor

import com.jetbrains.rhizomedb.exists
import fleet.common.document.EditorEntity
import kotlinx.coroutines.CoroutineScope

/** The length of [editor]'s text, null once the editor is gone (what an end-following editor watches). */
internal class FrontendEditorInitializerQuery(private val editor: EditorEntity) : () -> Long? {
  override fun invoke(): Long? = if (editor.exists()) editor.document.text.charsCount() else null
}

/** Scrolls [editor] to the end of its text on each new length (see ScrollToEndOnOffset). */
internal class FrontendEditorInitializerCollector(editor: EditorEntity) : suspend (CoroutineScope, Long?) -> Unit {
  private val onOffset = ScrollToEndOnOffset(editor)
  override suspend fun invoke(scope: CoroutineScope, offset: Long?) = onOffset(scope, offset)
}
