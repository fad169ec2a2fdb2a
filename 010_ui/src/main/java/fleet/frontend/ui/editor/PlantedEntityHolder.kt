package fleet.frontend.ui.editor

import com.jetbrains.rhizomedb.Entity

/** The entity a view planted in the database while it is shown (see [RememberEntityChange], [ForgetEntityChange]); none yet. */
internal class PlantedEntityHolder {
  var entity: Entity? = null
}
