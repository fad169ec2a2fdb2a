/*
 * Maps a usage flow to a flow of their locations, one per usage, keeping order.
 */
package fleet.frontend.code.rename

import fleet.api.Location
import fleet.protocol.code.navigation.Usage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class UsageLocationFlow(private val sourceFlow: Flow<Usage>) : Flow<Location> by sourceFlow.map(transform = { it.location })
