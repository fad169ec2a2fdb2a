package fleet.frontend.editor

import com.jetbrains.rhizomedb.lookupOne
import fleet.api.workspace.document.MediaType
import org.ec4j.core.model.EditorConfig

/** The editor config contributed (editorConfigDefaults) for files of [mediaType], if any. */
fun editorConfigDefaultsByMediaType(mediaType: MediaType?): EditorConfig? =
  mediaType?.let { lookupOne(EditorConfigDefaultsEntity::mediaType, it)?.editorConfig }
