/*
 * Content lambda that draws the prompt input for its notebook model through promptInput.
 */
package fleet.frontend.debug

import noria.NoriaContext

private class PromptInputContent(
  val model: NotebookModel,
) : (NoriaContext) -> Unit {
  override fun invoke(
    lens: NoriaContext,
  ) {
    promptInput(lens, model)
  }
}
