/*
 * Adds a reverse lookup from an EditorConfigEntity to the ParsedEditorConfigEntity whose
 * editorConfigEntity attribute points at it, querying the thread-bound database context.
 */
package fleet.frontend.editor.editorconfig

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.common.document.EditorConfigEntity

val EditorConfigEntity.parsedEditorConfig: ParsedEditorConfigEntity?
  get() {
    val prop = ParsedEditorConfigEntity::editorConfigEntity
    val matches = lookupImpl(DbContext.threadBound.impl, prop, this, ParsedEditorConfigEntity::class)
    // at most one parsed entity may reference the given config entity
    var single: ParsedEditorConfigEntity? = null
    var found = false
    for (element in matches) {
      // A second match fails with IllegalArgumentException instead of picking one; no match
      // returns null.
      require(!found) {
        "Collection contains more than one matching element: $single, $element  searched prop $prop and value $this"
      }
      single = element as ParsedEditorConfigEntity
      found = true
    }
    return single
  }
