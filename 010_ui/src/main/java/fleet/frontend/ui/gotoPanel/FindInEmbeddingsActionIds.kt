package fleet.frontend.ui.gotoPanel

import noria.model.ActionId

/** The action that opens the goto panel on the find-in-embeddings provider. */
internal enum class FindInEmbeddingsActionIds(id: String) {
  FindInEmbeddings("goto/find-in-embeddings");

  val id = ActionId(id)
}
