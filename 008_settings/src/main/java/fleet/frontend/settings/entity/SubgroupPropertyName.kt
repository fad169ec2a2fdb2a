package fleet.frontend.settings.entity

import fleet.frontend.settings.SettingsGroup

/**
 * The name of the settings property that a toolchains subgroup stands for: the subgroup's name, which the
 * descriptors of its toolchains give as their property name.
 */
internal fun SettingsGroup.Subgroup.propertyName(): String = presentableName
