/*
 * Declares the action that opens the embeddings-based goto provider, plus helpers that turn a
 * SearchResultItem into a file address, an existence check and navigation parameters. Both exists
 * and toNavigationParams build on toFileAddress, so both need at least one shared workspace root
 * and take the same rootPath.
 */
package fleet.frontend.ui.gotoPanel

import com.jetbrains.rhizomedb.exists

import fleet.api.FileAddress
import fleet.api.FileDescriptor
import fleet.api.Location
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.common.fs.fsService
import fleet.frontend.actions.SUPERVISOR_TAG
import fleet.frontend.navigation.EditorNavigationParameters
import fleet.frontend.navigation.NavigationParameters
import fleet.frontend.navigation.toNavigationParams

import noria.model.Action
import noria.model.CommonTrigger

const val FindInEmbeddingsProviderName = "AI Search"

val findInEmbeddingsAction: Action = showGotoProviderAction(identifier = FindInEmbeddingsActionIds.FindInEmbeddings.id,
                                                            name = "Find Using Embeddings…",
                                                            scopes = listOf(InternalFeatureProviderIDs.findInEmbeddings),
                                                            alias = CommonTrigger.FindInEmbeddings,
                                                            nameAliases = listOf("Cloud Search"),
                                                            tags = listOf(SUPERVISOR_TAG))

/**
 * Returns false both when the file is missing and when no filesystem service is available for the
 * address.
 */
fun SearchResultItem.exists(rootPath: String): Boolean {
  return toFileAddress(rootPath).fsService()?.exists() ?: false
}

// Resolves the item's file name against the given root on the host of the first shared workspace root.
fun SearchResultItem.toFileAddress(rootPath: String): FileAddress {
  val rootDir = SharedWorkspaceRootEntity.all().first()
  // The path is plain string concatenation, so rootPath must already end with a separator: "/ws/"
  // + "a/B.kt" gives "/ws/a/B.kt". first() fails when there is no shared workspace root.
  return FileAddress(rootDir.dirAddress.hostId, ProtocolPath.of(rootPath + filename, Os.local()))
}

fun SearchResultItem.toNavigationParams(isPreview: Boolean, rootPath: String): NavigationParameters {
  val location: Location = FileDescriptor.Address(toFileAddress(rootPath))
  val range = this.range
  // Only a preview passes the range into the base parameters, but the editor range is set
  // afterwards in both cases.
  return location.toNavigationParams(range = if (isPreview) range else null).update {
    set(EditorNavigationParameters.range, range)
  }
}
