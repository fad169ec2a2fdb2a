/*
 * Keeps a reference to AdmittanceEntity's clientId property.
 */
package fleet.frontend.ui.workspaces

import fleet.common.user.AdmittanceEntity

private val admittanceClientIdProperty = AdmittanceEntity::clientId
