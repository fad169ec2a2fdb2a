/*
 * Declares a database entity with one mutable attribute, the approved target.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.LegacyEntity

import fleet.common.plugins.ApproveTarget

interface FrontendResolvedConfigApprovalEntity : LegacyEntity {

  var approvedTarget: ApproveTarget
}
