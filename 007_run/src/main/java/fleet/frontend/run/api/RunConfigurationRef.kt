/*
 * Property reference reading the runConfiguration of a ConfigurationComposition.
 */
package fleet.frontend.run.api

import fleet.common.run.impl.ConfigurationComposition

internal val runConfigurationRef = ConfigurationComposition::runConfiguration
