package fleet.frontend.smartMode

import fleet.common.document.EditorEntity

/** The open-project request that points at [editor], or null (the call form of [openProjectRequestEntity]). */
fun getOpenProjectRequestEntity(editor: EditorEntity): OpenProjectRequestEntity? = editor.openProjectRequestEntity
