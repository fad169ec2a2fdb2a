package fleet.frontend.ui

import com.jetbrains.rhizomedb.LegacyEntity

/**
 * Entity marking that a close request is currently being processed.
 */
interface ActiveCloseRequestEntity : LegacyEntity
