package fleet.frontend.ui.gotoPanel

/** The preview editor of the selected goto item, as the preview box draws it: the item's preview ([ListWithPreviewContent]). */
internal typealias ListWithPreviewEditorContent = ListWithPreviewContent
