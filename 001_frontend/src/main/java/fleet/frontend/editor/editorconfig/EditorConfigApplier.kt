/*
 * Recomputes a document's editorconfig settings and stores them on its EditorConfigDocumentData
 * entity, all inside one change transaction. The entity gets two chains: one with the guessing
 * step and one without it.
 */
package fleet.frontend.editor.editorconfig

import com.jetbrains.rhizomedb.changeOrCreate

import fleet.api.workspace.document.MediaType
import fleet.common.document.DocumentEntity
import fleet.kernel.change

import kotlinx.coroutines.CoroutineScope

internal val applyEditorConfigs: suspend CoroutineScope.(Triple<DocumentEntity, EditorConfigs?, MediaType?>) -> Unit =
  { (document, rawEditorConfigs, mediaType) ->
    change {

      val editorConfigs = rawEditorConfigs
        .appendWithGuessedEditorConfigIfNeeded(document)
        .appendWithEditorConfigDefaultsIfNeeded(mediaType)

      // This is the same chain as above without the guessing step.
      val editorConfigsNoGuessing = rawEditorConfigs
        .appendWithEditorConfigDefaultsIfNeeded(mediaType)

      // Keyed by document, this updates the existing entity or creates one.
      changeOrCreate(EditorConfigDocumentData::document, document) {
        this.document = document
        // Null results fall back to EditorConfigs.empty, so neither field is ever null.
        this.editorConfig = editorConfigs ?: EditorConfigs.empty
        this.editorConfigNoGuessing = editorConfigsNoGuessing ?: EditorConfigs.empty
      }
    }
  }
