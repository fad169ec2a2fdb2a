package fleet.frontend.editor

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.common.document.EditorEntity

val EditorEntity.originalEditor: EditorEntity?
    get() {
        // Finds the single fork entity whose forked editor is this editor
        val prop = ForkedEditorEntity::forkedEditor
        // Looks up the fork entities in the thread-bound database context, so a context must be
        // bound on the calling thread.
        val matches = lookupImpl(DbContext.threadBound.impl, prop, this, ForkedEditorEntity::class)
        var single: Any? = null
        var found = false
        // With no match the result is null. A second match throws IllegalArgumentException naming
        // both matches.
        for (element in matches) {
            if (found) {
                val details = " searched prop $prop and value $this"
                throw IllegalArgumentException("Collection contains more than one matching element: $single, $element $details")
            }
            single = element
            found = true
        }
        // Null here means this editor is not a fork.
        val entity = single as ForkedEditorEntity?
        return entity?.originalEditor
    }
