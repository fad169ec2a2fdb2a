// Stand-in for the host's UI gallery: named samples of components.
package fleet.compose.theme.components.gallery

import androidx.compose.runtime.Composable
import fleet.compose.theme.components.UiText
import noria.NoriaContext
import noria.ui.composeContent

/** A named set of component samples. */
class Gallery(val name: String, val render: NoriaContext.() -> Unit)

fun gallery(name: String, render: NoriaContext.() -> Unit): Gallery = Gallery(name, render)

/** Collects the examples of a gallery. */
class GalleryBuilder {
  val examples: MutableList<Pair<String, @Composable NoriaContext.() -> Unit>> = ArrayList()

  /** An example named [name] that [body] draws. */
  fun example(name: String, body: @Composable NoriaContext.() -> Unit) {
    examples.add(name to body)
  }
}

/** A gallery of the examples [build] adds, each under its name; [description] may describe the gallery. */
fun gallery(name: String, description: () -> String?, build: GalleryBuilder.() -> Unit): Gallery {
  val examples = GalleryBuilder().apply(build).examples.toList()
  return Gallery(name) {
    for ((exampleName, body) in examples) {
      UiText(exampleName)
      composeContent(body = body)
    }
  }
}
