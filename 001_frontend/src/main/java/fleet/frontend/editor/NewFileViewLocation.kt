/*
 * Sealed, serializable choice of where a file view goes: an existing one by UID, or a new file in
 * a directory.
 */
package fleet.frontend.editor

import fleet.api.FileAddress
import fleet.util.UID
import kotlinx.serialization.Serializable

@Serializable
sealed class NewFileViewLocation {

  @Serializable
  data class Existing(val uid: UID) : NewFileViewLocation()

  /**
   * The name set travels with the target directory.
   */
  @Serializable
  data class New(
    val targetDirectory: FileAddress,
    val siblingNames: Set<String>
  ) : NewFileViewLocation()
}
