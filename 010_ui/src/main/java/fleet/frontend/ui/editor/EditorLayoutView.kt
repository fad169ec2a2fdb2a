/*
 * Builds the view for an editor layout entity by registering each part with the ViewBuilder and
 * then returning a Renderer. The registered parts are the shared layout id, action context,
 * current and persistent locations, navigation support, closing policy, header and status bar.
 * Most of them read the editor's document and its file address lazily inside their lambdas. The
 * returned Renderer chooses between a preview editor and the full tab view.
 */
package fleet.frontend.ui.editor

import fleet.api.IOError.FileNotFound
import fleet.api.name
import fleet.common.document.documentFileEntity
import fleet.common.document.locationFileAddress
import fleet.common.document.scratch
import fleet.common.document.title
import fleet.compose.runtime.CellConsumer
import fleet.compose.runtime.rememberCell
import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.editor.EditorRenderingSettingsKeys
import fleet.frontend.fsd.fileIcon
import fleet.frontend.layout.SharedLayoutId
import fleet.frontend.navigation.EditorLocation
import fleet.frontend.navigation.Renderer
import fleet.frontend.navigation.ViewBuilder
import fleet.frontend.navigation.ViewHandle
import fleet.frontend.ui.layout.documentWithoutFileHeader
import fleet.frontend.ui.layout.fileTabHeader
import fleet.frontend.ui.layout.scratchFileHeader
import fleet.util.openmap.MutableBoundedOpenMap
import fleet.util.openmap.plus
import kotlinx.collections.immutable.persistentHashMapOf

internal fun ViewBuilder<EditorLocation>.EditorLayoutView(
    viewHandle: ViewHandle<EditorLocation>,
    editorLayout: EditorLayoutEntity,
    location: EditorLocation
): Renderer {

    // The id is derived only from the document uid, so it depends on the document and not on this
    // view handle.
    sharedLayoutId = SharedLayoutId(editorLayout.editor.document.uid.toString())

    actionContext(EditorLayoutActionSetup(editorLayout))

    currentLocation {
        // Unlike the persistent location below, the current location demands a file address, and
        // ensureNotNull carries the message for a document without a file entity or address.
        CodeLocation(
            address = ensureNotNull(editorLayout.document.documentFileEntity?.fileAddress) {
                "CodeLocation address could not be found"
            }
        )
    }

    persistentLocation {
        PersistentCodeLocation(
            address = editorLayout.editor.document.documentFileEntity?.fileAddress
        )
    }

    navigationSupport {
        val fileAddress = editorLayout.editor.document.tabFileAddress
        when {
            // An address that carries a uri disables navigation. Only an address without one
            // navigates in this view, to a location of the same document.
            fileAddress?.uri != null -> NavigationSupport.Disabled
            fileAddress != null -> SameDocumentNavigationFactory(editorLayout)(it)
            else -> NavigationSupport.Disabled
        }
    }

    // The closing policy works on a copy of the workspace state. It deletes the layout entity
    // itself when the editor is a tab, and the enclosing layout otherwise. A failed result is
    // rethrown with the view handle in the message.
    closingPolicy { workspaceState ->
        workspaceState.copy(workspaceState.clientId).alsoDelete(
            if (editorLayout.editor.isTab) editorLayout else editorLayout.layout
        ).getOrElse {
            throw IllegalStateException("Failed to close $viewHandle", it)
        }
    }

    header {
        // The title falls back in order: custom title, scratch title, file name, then "Untitled".
        // For example, a scratch without a custom title shows the scratch title.
        val customTitle = location.customTitle
            ?: editorLayout.document.scratch?.title
            ?: editorLayout.document.documentFileEntity?.fileAddress?.name
            ?: "Untitled"
        displayName = customTitle
        icon = fileIcon(location.location)
        renderer { state, isPreview, closingPolicy ->
            val fileAddress = editorLayout.editor.document.locationFileAddress
            val scratch = editorLayout.editor.document.scratch
            // A scratch document gets the scratch header even if it also has a file address.
            when {
                scratch != null -> scratchFileHeader(displayName, scratch, closingPolicy, state, isPreview)
                // The last argument tells the header whether loading the file failed with
                // FileNotFound.
                fileAddress != null -> fileTabHeader(
                    fileAddress,
                    null,
                    closingPolicy,
                    state,
                    isPreview,
                    editorLayout.editor.document.documentFileEntity?.loadError is FileNotFound
                )
                else -> documentWithoutFileHeader(displayName, editorLayout.editor.document, closingPolicy, state, isPreview)
            }
        }
    }

    statusBar {
        renderer {
            val statusBarDataCell = rememberCell {
                editorGlobalStatusBarData(editorLayout.editor)
            }
            CellConsumer(statusBarDataCell) { statusBarDataState ->
                EditorStatusBar(statusBarDataState) {}
            }
        }
    }

    return Renderer { options ->
        if (options.preview) {
            // The preview merges previewEditorSettings with sticky lines turned on, at most 2 of
            // them and no extra scroll. The settings are built in a mutable map and then turned
            // persistent.
            val predefinedSettings = previewEditorSettings + MutableBoundedOpenMap.from(persistentHashMapOf()).also {
                it[EditorSettingsKey(EditorRenderingSettingsKeys.showStickyLines)] = true
                it[EditorSettingsKey(EditorRenderingSettingsKeys.stickyLinesMaxCount)] = 2
                it[EditorSettingsKey(EditorRenderingSettingsKeys.stickyLinesExtraScroll)] = 0
            }.persistent()

            editorEntityView(editor = editorLayout.editor, predefinedSettings = predefinedSettings)
        } else {
            // Outside preview, the layout is rendered as a full editor tab.
            editorLayoutTabEntityView(editorLayout = editorLayout)
        }
    }
}
