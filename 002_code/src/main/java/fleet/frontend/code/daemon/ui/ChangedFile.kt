/*
 * Describes one changed file for display, with its change kind and editor.
 */
package fleet.frontend.code.daemon.ui

import fleet.api.FileAddress
import fleet.common.document.EditorEntity
import noria.ui.components.editor.LineNumberRenderer

/**
 * The address may be null, and both line-number overrides default to null.
 */
data class ChangedFile(val fileAddress: FileAddress?,
                       val changeKind: FileChangeKind,
                       val editorEntity: EditorEntity,
                       val lineNumberCustomWidth: Int? = null,
                       val lineNumberCustomRenderer: LineNumberRenderer? = null)
