/*
 * Renders a main tab group view by drawing the group itself and ignores the focus requester.
 */
package fleet.frontend.ui.tabs

import androidx.compose.ui.focus.FocusRequester
import fleet.frontend.layout.TabGroupEntity
import noria.NoriaContext

internal val MainTabGroupViewRenderer: NoriaContext.(TabGroupEntity, FocusRequester) -> Unit = { entity, _ ->
    tabGroup(entity)
}
