// Stand-in for the host's UI gallery: named samples of components.
package fleet.compose.theme.components.gallery

import noria.NoriaContext

/** A named set of component samples. */
class Gallery(val name: String, val render: NoriaContext.() -> Unit)

fun gallery(name: String, render: NoriaContext.() -> Unit): Gallery = Gallery(name, render)
