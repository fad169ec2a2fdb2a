/*
 * Public property reference reading the provider of any ServiceEntity, whatever its type argument.
 */
package fleet.frontend.run.api

import fleet.common.topology.ServiceEntity

public val serviceProvider = ServiceEntity<*>::provider
