package fleet.frontend.ui.editor

import fleet.api.FileAddress
import fleet.api.workspace.document.LanguageId
import fleet.api.workspace.document.MediaType
import fleet.common.document.EditorEntity
import fleet.util.openmap.Key
import noria.ui.components.editor.EditorData

/** The editor entity an editor view renders, kept in its EditorData meta. */
object EditorEntityKey : Key<EditorEntity, EditorData>

/** The address of the file an editor shows, when known. */
object FileAddressEditorDataKey : Key<FileAddress, EditorData>

/** The language of the document an editor shows, when known. */
object LanguageIdEditorDataKey : Key<LanguageId, EditorData>

/** The media type of the document an editor shows, when known. */
object MediaTypeEditorDataKey : Key<MediaType, EditorData>
