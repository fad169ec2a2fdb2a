/*
 * Serializable value holding a file address together with a set of navigation parameters.
 */
package fleet.frontend.layout

import fleet.api.FileAddress
import fleet.frontend.navigation.NavigationParameters

import kotlinx.serialization.Serializable

@Serializable
data class BigFileViewLocation(val fileAddress: FileAddress, val originalNavigationParameters: NavigationParameters)
