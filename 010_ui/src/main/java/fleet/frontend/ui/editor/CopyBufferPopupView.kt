/*
 * Registers a "Paste from History" action that gathers the system clipboard text and the stored
 * copy buffer into a list, then stores that list with an anchor at the primary caret in a new
 * PasteHistoryPopupEntity. A popup renderer turns each such entity into a modal list popup drawn
 * by pasteHistoryPopup. Confirming one or more entries puts their joined text on the clipboard,
 * inserts it at the anchor in one described change, and closes the popup entity.
 */
package fleet.frontend.ui.editor

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.exists

import fleet.common.document.EditorEntity
import fleet.common.document.createAnchor
import fleet.compose.theme.components.Thickness
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.compose.theme.ui.largeShadow
import fleet.frontend.LocalPluginScope
import fleet.frontend.editorPopupRenderer
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.actions
import fleet.frontend.actions.intentDynamic
import fleet.frontend.actions.reportedActions
import fleet.frontend.clipboard.CopyBufferState
import fleet.frontend.clipboard.PasteHistoryPopupEntity
import fleet.frontend.editor.components.closeAllPopups
import fleet.frontend.editor.components.toEditorPopup
import fleet.frontend.editor.multiCaret
import fleet.kernel.plugins.ContributionScope

import kotlinx.coroutines.launch

import noria.NoriaContext
import noria.model.CommonDataKeys
import noria.model.FleetActionIds
import noria.model.Propagate
import noria.model.buildAction
import noria.ui.components.PopupFocusPolicy
import noria.ui.components.list.ListViewOptions
import noria.ui.components.list.SpeedSearchOptions
import noria.ui.components.list.defaultListState
import noria.ui.components.list.listModel
import noria.ui.components.list.listView
import noria.ui.loop.LocalWindowManager
import noria.windowManagement.extensions.clipboard
import noria.windowManagement.extensions.text

/**
 * Lists the entity's lines with multi-selection and speed search; a click confirms too.
 */
@Composable
private fun NoriaContext.pasteHistoryPopup(entity: PasteHistoryPopupEntity) {
    val pluginScope = LocalPluginScope.current
    val windowManager = LocalWindowManager.current
    // The first line starts selected, or nothing is selected when the list is empty.
    val listModel = listModel(
        entity.lines,
        { _, line -> line },
        state = defaultListState(entity.lines.firstOrNull()),
        options = ListViewOptions(
            confirmOnClick = true,
            multiSelection = true,
            speedSearchOptions = SpeedSearchOptions.Default(),
        ),
        onConfirm = { confirmedLines ->
            val line = confirmedLines.joinToString("\n")
            pluginScope.launch {
                // The clipboard is set before the document change, so the inserted text stays
                // available for a normal paste. Selecting "a" and "b" gives "a\nb".
                windowManager.clipboard.text = line
                pluginScope.describeChanges(editor = { entity.editor }) {
                    // Replacing the empty range from the anchor to itself inserts the text at the
                    // anchor. The popup entity is closed in the same change.
                    entity.document.replace(entity.anchor, entity.anchor, line)
                    entity.close(this)
                }
            }
            Propagate.STOP
        },
    ) { _, s -> listViewItem(s, {}) }
    // The popup can grow from 120 by 40 dp up to 400 by 200 dp.
    val sizeModifier = Modifier.sizeIn(120.dp, 40.dp, 400.dp, 200.dp)
    listView(listModel = listModel, modifier = Modifier.then(sizeModifier).then(modifier()), focusable = true)
}

@Composable
private fun NoriaContext.modifier(): Modifier {
    // Only the bottom corners are rounded. The border, shadow and background all use this same
    // shape.
    val shape = RoundedCornerShape(bottomEnd = 4.dp, bottomStart = 4.dp)
    return Modifier
        .border(Thickness.regular, theme[ThemeKeys.border], shape)
        .largeShadow(shape)
        .background(theme[ThemeKeys.popupBackground], shape)
}

/**
 * Does nothing if the editor entity no longer exists. Other popups of that editor are closed
 * first, then the caret offset becomes an anchor for the later insert.
 */
internal fun ChangeScope.showCopyBufferPopup(editor: EditorEntity, offset: Long, lines: List<String>) {
    if (editor.exists()) {
        closeAllPopups(editor)
        val anchor = createAnchor(editor.document, offset)
        new(PasteHistoryPopupEntity::class) {
            this.anchor = anchor
            this.editor = editor
            document = editor.document
            this.lines = lines
        }
    }
}

fun ContributionScope.pasteFromHistory() {
    val pluginScope = contributorScope
    actions(
        buildAction(FleetActionIds.PasteFromHistory.id, "Paste from History\u2026") {
            val editor = required(FleetDataKeys.EditorEntity)
            val windowManager = required(CommonDataKeys.WindowManagerActionDataKey)
            intentDynamic {
                // The caret offset is read when the intent is built, not when the callback runs.
                val offset = getValue(editor).multiCaret.primaryCaret.offset

                // singleOrNull gives null for zero or several CopyBufferState entities, and the
                // buffer list is then empty.
                val latestCopyBuffer = byEntityType(CopyBufferState::class).singleOrNull()
                val systemClipboardContent = getValue(windowManager).clipboard.text
                val customPasteBufferContent = latestCopyBuffer?.content?.toList().orEmpty()
                // With no clipboard text and an empty buffer, no callback is offered.
                if (systemClipboardContent != null || customPasteBufferContent.isNotEmpty()) {
                    intentCallback(pluginScope) {
                        // The system clipboard goes first unless it already heads the copy buffer
                        val list = if (systemClipboardContent != null && customPasteBufferContent.firstOrNull() != systemClipboardContent) {
                            // Clipboard "x" with buffer ["y"] gives ["x", "y"]. With buffer ["x",
                            // "y"] the else branch keeps ["x", "y"], so "x" is not listed twice at
                            // the top.
                            listOf(systemClipboardContent) + customPasteBufferContent
                        } else {
                            customPasteBufferContent
                        }
                        showCopyBufferPopup(getValue(editor), offset, list)
                    }
                }
            }
        }
    )

    // Each PasteHistoryPopupEntity becomes a modal editor popup, shifted 8 dp left of its computed
    // position.
    editorPopupRenderer(PasteHistoryPopupEntity::class) { entity ->
        entity.toEditorPopup(
            this,
            focusPolicy = PopupFocusPolicy.Modal,
            offset = { p -> p.copy(x = p.x - 8.dp) },
        ) {
            pasteHistoryPopup(it)
        }
    }
}

/**
 * Reports the PasteFromHistory action id as one of the contributed actions.
 */
fun ContributionScope.registerBufferPopupActionIds() {
    reportedActions {
        listOf(FleetActionIds.PasteFromHistory.id)
    }
}
