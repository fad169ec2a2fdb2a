/*
 * Passes a location flow through but drops each location equal to the rename target's declaration
 * location.
 */
package fleet.frontend.code.rename

import fleet.api.Location
import fleet.protocol.code.rename.RenameTarget

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter

class LocationFilterFlow(
    private val sourceFlow: Flow<Location>,
    private val renameTarget: RenameTarget
) : Flow<Location> by sourceFlow.filter(predicate = { it != renameTarget.declaration.location })
