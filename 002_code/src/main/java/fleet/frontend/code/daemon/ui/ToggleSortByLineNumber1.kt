package fleet.frontend.code.daemon.ui

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists

internal class ToggleSortByLineNumber1(private val settings: ProblemsViewSettingsEntity) :
    (ChangeScope) -> Unit {
    override fun invoke(changeScope: ChangeScope) {
        // Throws IllegalArgumentException if the settings entity no longer exists; otherwise flips
        // only byLineNumber.
        require(settings.exists())
        settings.sortBySettings = settings.sortBySettings.copy(
            byLineNumber = !settings.sortBySettings.byLineNumber
        )
    }
}

/** Switches the problems view between sorting by line number and by severity (the "Line Number" item of the problems view menu). */
internal fun ChangeScope.problemsViewSettingsChange(settings: ProblemsViewSettingsEntity) = ToggleSortByLineNumber1(settings).invoke(this)
