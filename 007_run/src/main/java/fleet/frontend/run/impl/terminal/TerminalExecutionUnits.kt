/*
 * Keeps terminal execution-unit state for each run node in a database entity linked to that
 * RunNodeEntity and holding a TerminalBlockStore. Readers get the captured units either once, as a
 * sequence, or as a flow that waits until the entity exists. Each writer first gets or creates the
 * entity, then in a change block replaces its store with the result of the store's matching update
 * overload.
 */
package fleet.frontend.run.impl.terminal

import andel.text.Text
import com.jetbrains.rhizomedb.getOrCreate
import com.jetbrains.rhizomedb.lookupOne
import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.TerminalCommand
import fleet.kernel.change
import fleet.kernel.queryAsFlow
import fleet.kernel.waitForNotNull
import fleet.util.logging.KLoggers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

private val logger = KLoggers.logger {}

/**
 * Returns an empty sequence while no update has yet created an entity for this node.
 */
fun RunNodeEntity.captureExecutionUnits(): Sequence<CapturedExecutionUnit> =
  lookupOne(TerminalExecutionUnitsEntity::runNodeEntity, this)?.store?.capturedUnits() ?: sequenceOf()

suspend fun RunNodeEntity.captureExecutionUnitsFlow(): Flow<Sequence<CapturedExecutionUnit>> {
  // Suspends until an update call creates the entity, so the flow below always has an entity to
  // query.
  val entity = waitForNotNull {
    lookupOne(TerminalExecutionUnitsEntity::runNodeEntity, this@captureExecutionUnitsFlow)
  }
  // Each store value the query yields is mapped to its captured units.
  return queryAsFlow {
    entity.store
  }.map {
    it.capturedUnits()
  }
}

suspend fun RunNodeEntity.updateExecutionUnits(newText: Text,
                                               command: TerminalCommand.UpdateScreen) {
  val entity = getOrCreateExecutionEntity()
  change {
    entity.store = entity.store.update(command, newText)
  }
}

suspend fun RunNodeEntity.updateExecutionUnits(commands: List<TerminalCommand.AppendHistory>,
                                               newText: Text,
                                               charsRemovedFromHistory: Int) {
  val entity = getOrCreateExecutionEntity()
  change {
    entity.store = entity.store.update(commands, newText, charsRemovedFromHistory)
  }
}

suspend fun RunNodeEntity.updateExecutionUnits(command: TerminalCommand.ExecutionUnitBegin) {
  val entity = getOrCreateExecutionEntity()
  change {
    entity.store = entity.store.update(command)
  }
}

suspend fun RunNodeEntity.updateExecutionUnits(command: TerminalCommand.ExecutionUnitComplete) {
  val entity = getOrCreateExecutionEntity()
  change {
    entity.store = entity.store.update(command)
  }
}

/**
 * Creates the entity with an empty store on first use and finds the existing one afterwards, so
 * updates never see a missing entity.
 */
private suspend fun RunNodeEntity.getOrCreateExecutionEntity(): TerminalExecutionUnitsEntity {
  val self = this
  return change {
    getOrCreate(TerminalExecutionUnitsEntity::runNodeEntity, self) {
      runNodeEntity = self
      store = TerminalBlockStore.empty()
    }
  }
}
