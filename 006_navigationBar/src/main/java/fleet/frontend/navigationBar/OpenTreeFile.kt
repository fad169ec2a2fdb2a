/*
 * Opens the address through navigation in the given window, then moves focus to the editor only
 * when the entry is not a directory.
 */
package fleet.frontend.navigationBar

import fleet.api.FileAddress
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.WindowEntity
import fleet.frontend.navigation.navigate

internal suspend fun openTreeFile(
  fileAddress: FileAddress,
  window: WindowEntity?,
  notDirectory: Boolean,
  requestEditorFocus: () -> Unit
) {
  navigate(fileAddress, null, ShowOpts(windowEntity = window))
  if (notDirectory)requestEditorFocus()
}
