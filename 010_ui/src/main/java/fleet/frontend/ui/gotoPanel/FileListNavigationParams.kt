/*
 * Turns a chosen file-list item into navigation parameters: the target location comes from the
 * item, and a caret line is added when the search result carries one.
 */
package fleet.frontend.ui.gotoPanel

import fleet.api.Location
import fleet.frontend.navigation.EditorNavigationParameters
import fleet.frontend.navigation.NavigationCaretPosition
import fleet.frontend.navigation.NavigationParameters
import fleet.frontend.navigation.toNavigationParams
import fleet.util.openmap.SerializableOpenMap

import noria.ClosureContext

internal class FileListNavigationParams(private val result: GotoFileResult) :
    suspend (ClosureContext, GotoFileItem) -> NavigationParameters {

    override suspend fun invoke(closureContext: ClosureContext, listItemOpts: GotoFileItem): NavigationParameters {
        val cursorPositions = when (val line = result.line) {
            null -> null
            else -> listOf(NavigationCaretPosition.LineColumn(line - 1))
        }
        // Separators and any other variant fall back to Location.Unknown.
        return when (listItemOpts) {
            is GotoFileItem.FileItem -> listItemOpts.location()
            is GotoFileItem.Document -> listItemOpts.location()
            else -> Location.Unknown
        }.toNavigationParams().let { navigationParameters ->
            navigationParameters.let {
                // A builder over the existing map keeps the location's entries and lets the caret
                // positions be added before the map is rebuilt.
                val builder = it.data.m.builder()
                val mut = GotoFileNavigationMut(builder)
                cursorPositions?.let { mut.set(EditorNavigationParameters.navigationCaretPositions, it) }
                SerializableOpenMap<NavigationParameters>(builder.build())
            }.let { NavigationParameters(it) }
        }
    }
}
