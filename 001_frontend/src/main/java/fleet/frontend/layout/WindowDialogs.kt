package fleet.frontend.layout

import com.jetbrains.rhizomedb.lookup

/** The dialogs shown over this window. */
val WindowEntity.dialogs: List<DialogEntity> get() = lookup(DialogEntity::parent, this).toList()
