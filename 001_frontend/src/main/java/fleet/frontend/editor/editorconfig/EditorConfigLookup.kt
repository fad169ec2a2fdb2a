package fleet.frontend.editor.editorconfig

import fleet.api.FileAddress

/** [FileAddress.relatedEditorConfig] in the form that takes the address as an argument. */
internal fun relatedEditorConfig(fileAddress: FileAddress): EditorConfigs = fileAddress.relatedEditorConfig()
