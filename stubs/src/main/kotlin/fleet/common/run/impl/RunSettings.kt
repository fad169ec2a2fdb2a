// Stand-in for the host's run settings: how many recent configurations to keep, and the env file of runs.
package fleet.common.run.impl

import fleet.common.settings.SettingsKey

val recentConfigurationsSize: SettingsKey<Int> = SettingsKey(key = "run.recentConfigurationsSize", defaultValue = 10)

val runEnvFileSetting: SettingsKey<String> = SettingsKey(key = "run.envFile", defaultValue = "")
