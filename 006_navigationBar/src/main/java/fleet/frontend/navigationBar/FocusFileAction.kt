/*
 * Publishes one file into the focus data under the files key, typed Unknown, so that actions run
 * from this focus target the item's file.
 */
package fleet.frontend.navigationBar

import fleet.api.FileAddress
import fleet.compose.foundation.FocusDataContext
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.navigation.ContextFile
import fleet.frontend.navigation.ContextFileType
import kotlin.Unit

internal class FocusFileAction(private val fileAddrAtIndex: FileAddress) : (FocusDataContext) -> Unit {
  override fun invoke(focusData: FocusDataContext) {
    focusData.put(FleetDataKeys.files, listOf(ContextFile(fileAddrAtIndex, ContextFileType.Unknown)))
  }
}
