package fleet.frontend.document

/**
 * Runs after a document was saved. Returns true when it changed the document (e.g. reformatted it),
 * which saves the document once more.
 */
interface AsyncOnSaveEventHandler {
  suspend fun onAfterDocumentSaved(command: OnSaveCommand): Boolean
}
