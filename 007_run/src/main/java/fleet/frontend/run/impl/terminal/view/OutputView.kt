package fleet.frontend.run.impl.terminal.view

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.ui.Modifier
import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.output.EntityWithOutput
import fleet.common.run.api.requestEntity
import fleet.frontend.run.impl.terminal.FleetTool
import fleet.frontend.run.impl.terminal.terminalTool
import noria.NoriaContext
import noria.ui.composeContent
import noria.ui.withModifier

/**
 * The output of [entityWithOutput], drawn by the terminal tool registered for its run request's output
 * kind (FleetTool when none is). Lines wider than the view scroll sideways only when [allowHorizontalScroll]
 * is set and [wrap] is off.
 */
fun NoriaContext.outputView(
  entityWithOutput: EntityWithOutput,
  wrap: Boolean = true,
  allowHorizontalScroll: Boolean = false,
) {
  val terminalTool = (entityWithOutput as? RunNodeEntity)?.requestEntity()?.outputKind?.terminalTool ?: FleetTool
  composeContent {
    val modifier = if (allowHorizontalScroll && !wrap) Modifier.horizontalScroll(rememberScrollState()) else Modifier
    withModifier(modifier) {
      with(terminalTool) {
        terminalView(entityWithOutput)
      }
    }
  }
}
