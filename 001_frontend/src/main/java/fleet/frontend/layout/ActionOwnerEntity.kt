package fleet.frontend.layout

import com.jetbrains.rhizomedb.LegacyEntity

/** An entity that actions can be reported as belonging to. */
interface ActionOwnerEntity : LegacyEntity
