/*
 * Private reference to the runConfigEntity property of RunTaskRequestEntity.
 */
package fleet.frontend.run.impl

import fleet.common.run.api.RunTaskRequestEntity

private val runConfigEntityProperty = RunTaskRequestEntity::runConfigEntity
