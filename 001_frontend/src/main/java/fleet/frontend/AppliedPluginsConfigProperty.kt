/*
 * Exposes the pluginsConfig property of AppliedPluginsConfig as a reusable property reference.
 */
package fleet.frontend

import fleet.kernel.plugins.AppliedPluginsConfig

internal val appliedPluginsConfigProperty = AppliedPluginsConfig::pluginsConfig
