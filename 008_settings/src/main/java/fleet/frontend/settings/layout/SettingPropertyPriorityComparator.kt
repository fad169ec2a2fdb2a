/*
 * Compares setting properties by priority, reading it from the key for FromKey and from the
 * property itself for Other, so sorting puts higher priority first.
 */
package fleet.frontend.settings.layout

import fleet.frontend.settings.priority

import java.util.Comparator

import kotlin.comparisons.compareValues

// Orders setting properties by descending priority.
class SettingPropertyPriorityComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val bProperty = b as SettingProperty
        val bPriority = when (bProperty) {
            is SettingProperty.FromKey -> bProperty.key.priority
            is SettingProperty.Other -> bProperty.priority
        }
        val aProperty = a as SettingProperty
        val aPriority = when (aProperty) {
            is SettingProperty.FromKey -> aProperty.key.priority
            is SettingProperty.Other -> aProperty.priority
        }
        // The arguments are swapped to reverse the order: if a has priority 5 and b has 2,
        // compareValues(2, 5) is negative, so a sorts before b.
        return compareValues(bPriority, aPriority)
    }
}
