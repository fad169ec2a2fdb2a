package fleet.frontend.layout

import fleet.api.FileAddress
import fleet.frontend.navigation.NavigationParameters
import kotlinx.serialization.Serializable

/** Where a binary file view is: the file, and the navigation parameters the view was first opened with. */
@Serializable
data class BinaryFileViewLocation(val fileAddress: FileAddress, val originalNavigationParameters: NavigationParameters)
