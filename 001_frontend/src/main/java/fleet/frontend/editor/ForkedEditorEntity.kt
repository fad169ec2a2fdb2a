/*
 * Stores the editor that a forked editor came from as a database entity, and gives each editor a
 * lookup of that original through the thread-bound database context.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.CascadeDelete
import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.document.EditorEntity
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl

interface ForkedEditorEntity : LegacyEntity {
  @CascadeDeleteBy
  @CascadeDelete
  var forkedEditor: EditorEntity
  @CascadeDeleteBy
  var originalEditor: EditorEntity
}

val EditorEntity.originalEditor: EditorEntity?
    get() {
        // Finds the single fork entity whose forked editor is this editor
        val prop = ForkedEditorEntity::forkedEditor
        val matches = lookupImpl(DbContext.threadBound.impl, prop, this, ForkedEditorEntity::class)
        // found records that one match was already seen, so a second match throws instead of
        // overwriting single; with no match, single stays null and the getter returns null.
        var single: Any? = null
        var found = false
        for (element in matches) {
            if (found) {
                val details = " searched prop $prop and value $this"
                throw IllegalArgumentException("Collection contains more than one matching element: $single, $element $details")
            }
            single = element
            found = true
        }
        val entity = single as ForkedEditorEntity?
        return entity?.originalEditor
    }
