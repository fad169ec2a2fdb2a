package fleet.frontend.ui.editor

import androidx.compose.runtime.Composable
import fleet.util.openmap.BoundedOpenMap
import noria.ui.WithNoriaContext
import noria.ui.components.editor.EditorData
import noria.ui.components.list.ListItem

// Named pieces that the editor view and its popups call.

/** The prompt to choose a file template, in an empty editor that has templates (EditorEntityView's postline). */
@Composable
internal fun chooseTemplateMessage(editorData: BoundedOpenMap<EditorData, Any>) = WithNoriaContext {
  ChooseTemplateMessageView(this, editorData)
}

/** A list row showing [text] (the copy buffer popup's rows); choosing a row is handled by the list's confirm. */
@Suppress("UNUSED_PARAMETER")
internal fun listViewItem(text: String, onClick: () -> Unit): ListItem<String> = ListItem(key = text, value = text, text = text)

/** Runs [body] as one change, an edit made in the editor that [editor] names (the copy buffer popup's paste). */
@Suppress("UNUSED_PARAMETER")
internal suspend fun fleet.kernel.plugins.PluginScope.describeChanges(
  editor: () -> fleet.common.document.EditorEntity,
  body: com.jetbrains.rhizomedb.ChangeScope.() -> Unit,
) {
  fleet.kernel.change { body() }
}
