/*
 * Gathers the breakpoints for one file by asking every EditorBreakpointSupport entity in the
 * database and concatenating their lists into one.
 */
package fleet.frontend.ui.editor

import com.jetbrains.rhizomedb.byEntityType
import fleet.api.FileAddress
import kotlin.jvm.functions.Function1
import noria.NoriaContext

internal class EditorBreakpointsMemo(private val editorFileAddress: FileAddress) : Function1<NoriaContext, List<EditorBreakpoint>> {
  override fun invoke(memo: NoriaContext): List<EditorBreakpoint> =
    byEntityType(EditorBreakpointSupport::class).flatMap {
      it.collectBreakpoints(editorFileAddress)
    }
}
