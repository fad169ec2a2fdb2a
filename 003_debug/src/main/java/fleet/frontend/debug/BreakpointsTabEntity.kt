/*
 * Marker entity type with no attributes beyond those of LegacyEntity.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.LegacyEntity

interface BreakpointsTabEntity : LegacyEntity {
}
