package fleet.frontend.run.impl.terminal.view

import com.jetbrains.rhizomedb.CascadeDeleteBy
import fleet.common.run.api.output.EntityWithOutput
import fleet.frontend.editor.TextSearchSessionEntity

/**
 * The text search of a terminal: a search session over the output of [outputHolderEntity], deleted
 * with it.
 */
interface TerminalTextSearchSessionEntity : TextSearchSessionEntity {
  @CascadeDeleteBy
  var outputHolderEntity: EntityWithOutput
}
