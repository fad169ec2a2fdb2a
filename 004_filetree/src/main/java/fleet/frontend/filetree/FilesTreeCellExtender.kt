/*
 * Lets a file tree cell get optional observable right-side content for a file address.
 */
package fleet.frontend.filetree

import androidx.compose.runtime.State

import fleet.api.FileAddress

interface FilesTreeCellExtender {
  suspend fun rightContentData(fileAddress: FileAddress) : State<RightContentData?>?
}
