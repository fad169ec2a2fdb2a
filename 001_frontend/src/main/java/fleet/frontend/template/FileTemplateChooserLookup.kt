package fleet.frontend.template

import fleet.common.document.EditorEntity

/** The chooser open over [editor], if any: [fileTemplateChooser] in the call form its callers use. */
fun getFileTemplateChooser(editor: EditorEntity): FileTemplateChooserEntity? = editor.fileTemplateChooser

/** The chooser open over this editor, if any. */
@JvmName("getFileTemplateChooserOf")
fun EditorEntity.getFileTemplateChooser(): FileTemplateChooserEntity? = fileTemplateChooser
