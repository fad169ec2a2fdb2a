/*
 * A text overlay that also carries a shell marker and an optional execution unit.
 */
package fleet.frontend.run.impl.terminal.view

import fleet.api.exec.ShellMarker
import fleet.frontend.run.impl.terminal.CapturedExecutionUnit

interface TerminalMarkerOverlayEntity : TerminalTextOverlayEntity {
  var marker: ShellMarker
  var unit: CapturedExecutionUnit?
}
