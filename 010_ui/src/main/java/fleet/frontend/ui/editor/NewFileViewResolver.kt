/*
 * Resolves a new-file location to its tab entity, either by looking up an existing tab or by
 * creating one, and builds a View around that tab. The view's current and persistent locations,
 * navigation, header, status bar and body all read from the same tab. The function yields null
 * when no tab is found.
 */
package fleet.frontend.ui.editor

import com.jetbrains.rhizomedb.lookupOne
import fleet.common.language.detectMediaType
import fleet.common.language.plainTextMediaType
import fleet.compose.runtime.CellConsumer
import fleet.compose.runtime.rememberCell
import fleet.frontend.editor.NewFileTabEntity
import fleet.frontend.editor.NewFileViewLocation
import fleet.frontend.navigation.View
import fleet.frontend.navigation.ViewTypeBuilder
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.newFileView(pluginScope: PluginScope, viewType: ViewTypeBuilder<NewFileViewLocation>, location: NewFileViewLocation): View<NewFileViewLocation>? {
  // Existing locations look the tab up by uid, while New locations create it inside a change
  // transaction; a null result from either path means no view is returned.
  val newFileTab = when (location) {
    is NewFileViewLocation.Existing -> lookupOne(NewFileTabEntity::uid, location.uid)
    is NewFileViewLocation.New -> change { createNewFileTab(pluginScope, location) }
  } ?: return null
  return viewType.View(newFileTab) { viewHandle ->
    currentLocation { newFileTabCurrentLocation(newFileTab) }
    persistentLocation { newFileTabPersistentLocation }
    navigationSupport(newFileTabNavigationSupport(newFileTab))
    header {
      renderer { state, unsaved, policy -> TabHeaderRenderer(newFileTab, viewHandle, this@header)(this, state, unsaved, policy) }
    }
    statusBar {
      renderer {
        // The status bar data is remembered rather than rebuilt on every render, and plain text is
        // used when detection finds no media type.
        val statusBarDataCell = rememberCell {
          // global editor status bar data, with the new file's address and its detected media type
          editorGlobalStatusBarData(newFileTab.editor).copy(
            fileAddress = newFileTab.fileAddress,
            mediaType = detectMediaType(newFileTab.fileAddress).firstOrNull() ?: plainTextMediaType,
          )
        }
        CellConsumer(statusBarDataCell) { statusBarDataState ->
          EditorStatusBar(
            statusBarDataState,
            requestEditorFocus = {},
          )
        }
      }
    }
    Renderer {
      newFileTabView(newFileTab, viewHandle.get())
    }
  }
}
