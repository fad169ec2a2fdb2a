/*
 * Holds three boolean switches that configure how a files tree behaves.
 */
package fleet.frontend.filetree

data class FilesTreeOptions(
  val allowNewFileAction: Boolean,
  val allowNavigation: Boolean,
  val collapsableRoots: Boolean,
)
