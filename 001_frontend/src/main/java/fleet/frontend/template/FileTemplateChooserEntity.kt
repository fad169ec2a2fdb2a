/*
 * Finds, opens and applies the file template chooser attached to an editor. The
 * fileTemplateChooser getter looks up chooser entities by their editor attribute in the
 * thread-bound database. openFileTemplateChooser creates one and registers it as a header modal on
 * the editor layout. applyFileTemplate swaps the current template in one change, cleans up the old
 * template and applies the new one outside any change, then records the result in a second change.
 */
package fleet.frontend.template

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.common.document.EditorEntity
import fleet.common.document.getLocationFileAddress
import fleet.frontend.editor.EditorModalityPlace
import fleet.frontend.editor.layout
import fleet.kernel.change
import fleet.kernel.withEntities
import noria.model.ActionContext

val EditorEntity.fileTemplateChooser: FileTemplateChooserEntity?
  get() {
    // the chooser attached to this editor, if any; more than one is an error
    var single: Any? = null
    var found = false
    // The loop throws at the second match instead of scanning the whole lookup; with zero matches
    // the getter returns null.
    for (element in lookupImpl(DbContext.threadBound.impl, FileTemplateChooserEntity::editor, this, FileTemplateChooserEntity::class)) {
      if (found) {
        throw IllegalArgumentException("Collection contains more than one matching element: $single, $element")
      }
      single = element
      found = true
    }
    return single as FileTemplateChooserEntity?
  }

fun ChangeScope.openFileTemplateChooser(editor: EditorEntity) : Unit {
  // A chooser is created only for an existing editor with no chooser yet and a writable document;
  // otherwise the call does nothing.
  if (editor.exists() && editor.fileTemplateChooser == null && editor.document.writable) {
    val chooser = new(FileTemplateChooserEntity::class) {
      updating = false
      currentTemplate = EmptyFileTemplate
      this.editor = editor
      document = editor.document
    }
    editor.layout?.registerModalEntity(this, chooser, EditorModalityPlace.Header)
  }
}


suspend fun FileTemplateChooserEntity.applyFileTemplate(actionContext: ActionContext, template: FileTemplate) : Unit {
  withEntities(this) {
    val fileTemplate = change {
      // Reading and replacing in the same change returns the previous template, so the check below
      // compares against what was actually replaced.
      val oldValue = currentTemplate
      currentTemplate = template
      oldValue
    }
    if (fileTemplate != template) {
      fileTemplate.cleanup(actionContext)
      val loc = getLocationFileAddress(editor.document)
      val filename = loc?.path?.name
      // A file named Main.kt gives the request name Main; with no location or path the name is
      // empty.
      val requestName = filename?.substringBefore('.') ?: ""

      val result = template.apply(actionContext, requestName, loc)
      change {
        // updating is true only while changeCurrentTemplate runs inside this change.
        updating = true
        changeCurrentTemplate(editor, result)
        updating = false
      }
    }
  }
}
