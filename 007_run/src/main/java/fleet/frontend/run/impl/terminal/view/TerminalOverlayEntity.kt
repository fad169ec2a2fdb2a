/*
 * Declares the base overlay entity, which links an overlay to the entity holding its output.
 */
package fleet.frontend.run.impl.terminal.view

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity

import fleet.common.run.api.output.EntityWithOutput

interface TerminalOverlayEntity: LegacyEntity {
  @CascadeDeleteBy
  var outputHolder: EntityWithOutput
}
