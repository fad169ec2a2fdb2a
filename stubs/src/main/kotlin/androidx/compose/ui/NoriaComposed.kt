// Stand-in for the host's addition to androidx.compose.ui: a modifier built with a NoriaContext at hand.
package androidx.compose.ui

import noria.NoriaContext
import noria.NoriaContextImpl

fun Modifier.noriaComposed(factory: (NoriaContext) -> Modifier): Modifier = then(factory(NoriaContextImpl(null)))
