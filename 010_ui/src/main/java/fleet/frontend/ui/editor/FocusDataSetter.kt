/*
 * Puts the current editor's file and foldable regions into the focus data context, reading the
 * latest editor data from state on each call.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.State
import fleet.compose.foundation.FocusDataContext
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.navigation.ContextFile
import fleet.frontend.navigation.ContextFileType
import noria.model.CommonDataKeys
import noria.ui.components.editor.EditorData

internal class FocusDataSetter(
    private val editorDataState: State<EditorData>,
) : (FocusDataContext) -> Unit {
    override fun invoke(focusData: FocusDataContext) {
        val address = editorDataState.value.meta[FileAddressEditorDataKey]
        // With no file address in the metadata the files key is left unset, but foldable regions
        // are still put.
        if (address != null) {
            focusData.put(FleetDataKeys.files, listOf(ContextFile(address, ContextFileType.File)))
        }
        focusData.put(CommonDataKeys.foldableRegions, editorDataState.value.foldableRegions)
    }
}
