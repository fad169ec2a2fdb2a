package fleet.frontend.editor.editorconfig

import com.jetbrains.rhizomedb.entity

import fleet.api.FileAddress
import fleet.common.document.EditorConfigEntity

import org.ec4j.core.model.EditorConfig

// parsed .editorconfig stored for the given address, if any
private val relatedEditorConfig: (FileAddress) -> EditorConfig? = { parent ->
  entity<EditorConfigEntity, FileAddress>(EditorConfigEntity.fileAddressAttr, parent)?.parsedEditorConfig?.editorConfig
}
