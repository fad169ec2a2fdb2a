/*
 * A serializable navigation target that is either a document, given by id and optional version, or
 * a file address.
 */
package fleet.frontend.navigation

import fleet.api.FileAddress
import fleet.util.UID
import kotlinx.serialization.Serializable

/**
 * Being sealed, an exhaustive when over a NavigationLocation must handle both Document and File.
 */
@Serializable
sealed class NavigationLocation {
  @Serializable
  data class Document(val documentId: UID, val version: UID?) : NavigationLocation()

  @Serializable
  data class File(val fileAddress: FileAddress) : NavigationLocation()
}
