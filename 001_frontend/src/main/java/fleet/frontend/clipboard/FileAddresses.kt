/*
 * Serializable wrapper that carries a list of file addresses as one value.
 */
package fleet.frontend.clipboard

import fleet.api.FileAddress
import kotlinx.serialization.Serializable

@Serializable
data class FileAddresses(val fileAddress: List<FileAddress>)
