/*
 * A file-private predicate that accepts an EditorConfig only when its isRoot is false.
 */
package fleet.frontend.editor.editorconfig

import org.ec4j.core.model.EditorConfig

private val LookupKeyFilter: (EditorConfig) -> Boolean = { !it.isRoot }
