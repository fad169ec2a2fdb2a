/*
 * Creates a new-file tab entity within a database change, taking the target directory and sibling
 * names from the location.
 */
package fleet.frontend.ui.editor

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.editor.NewFileTabEntity
import fleet.frontend.editor.NewFileViewLocation
import fleet.kernel.plugins.PluginScope

internal class NewFileTabCreator(private val pluginScope: PluginScope,
                                private val location: NewFileViewLocation) : Function1<ChangeScope, NewFileTabEntity> {
  override fun invoke(change: ChangeScope): NewFileTabEntity {
    // The location must be New; any other kind makes the cast throw a ClassCastException.
    return change.createNewFileTabEntity(
                                  pluginScope,
                                  (location as NewFileViewLocation.New).targetDirectory,
                                  location.siblingNames)
  }

}
