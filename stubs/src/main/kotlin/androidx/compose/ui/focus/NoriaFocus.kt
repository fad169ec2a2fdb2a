// Stand-in for the host's addition to Compose's focus modifiers (androidx.compose.ui.focus): the forms taking a
// handler made by the rendering runtime (noria.impl.Runtime.closure), which gets the closure context first.
package androidx.compose.ui.focus

import androidx.compose.ui.Modifier
import noria.ClosureContext

/** [onFocusChanged] with a runtime-made handler: [f] gets the closure context and the new focus state. */
fun Modifier.onFocusChanged(f: (ClosureContext, FocusState) -> Unit): Modifier = onFocusChanged { f(ClosureContext, it) }
