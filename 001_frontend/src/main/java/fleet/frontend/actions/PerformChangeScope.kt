/*
 * Merges LookupScope and ChangeScope into one interface, adding no members.
 */
package fleet.frontend.actions

import com.jetbrains.rhizomedb.ChangeScope

import noria.model.LookupScope

interface PerformChangeScope : LookupScope, ChangeScope
