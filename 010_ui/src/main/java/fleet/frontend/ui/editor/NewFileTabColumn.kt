/*
 * Lays out a new-file tab as a column: a header row with the file's icon and a file-name input,
 * then the tab's editor filling the remaining height on the editor background colour. The header
 * row creates its own validation error cell, so the name input here does not share an error with
 * any other layout.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.Composable
import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.NoriaColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp

import fleet.api.resolveChild
import fleet.compose.theme.components.Icon
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.frontend.editor.NewFileTabEntity
import fleet.frontend.editor.NewFileViewLocation
import fleet.frontend.fsd.fileIcon
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.util.ValidationError
import fleet.util.openmap.BoundedOpenMap

import noria.model.components.editor.EditorSettingsDomain
import noria.state
import noria.ui.withModifier

@Composable
internal fun NoriaColumnScope.NewFileTabColumn(
  tab: NewFileTabEntity,
  viewEntity: ViewEntity<NewFileViewLocation>,
  editorSettings: BoundedOpenMap<EditorSettingsDomain, Any>,
  inputFocusRequester: FocusRequester,
) {
  // The focus requester and focus group sit on the whole row, so requesting focus through
  // inputFocusRequester targets the group that holds the name input.
  Row(modifier = Modifier.focusRequester(inputFocusRequester).focusGroup().padding(8.dp)) {
    val tabName = resolveChild(tab.directory, tab.fileName)
    Icon(fileIcon(tabName))
    Spacer(Modifier.width(4.dp))
    // The error cell starts as null and goes to fileNameTextInput together with true as its last
    // argument.
    val errorState = state<ValidationError?> { null }
    fileNameTextInput(tab, viewEntity, errorState, true)
  }
  // weight(1f) gives the editor all the column height left after the header row.
  withModifier(Modifier.weight(1f).background(theme[ThemeKeys.editorBackground])) {
    editorEntityView(
      editor = tab.editor,
      editorSettings = editorSettings
    )
  }
}
