/*
 * Database entity that pairs an optional trigger with a function that computes presentation text
 * for an editor.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.document.EditorEntity
import noria.ReadScope
import noria.model.Trigger

interface StatusBarExtensionEntity : LegacyEntity {
  var actionId: Trigger?
  var presentation: (ReadScope, EditorEntity?) -> String?
}
