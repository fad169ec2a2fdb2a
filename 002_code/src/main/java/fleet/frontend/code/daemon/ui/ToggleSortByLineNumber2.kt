package fleet.frontend.code.daemon.ui

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists

internal class ToggleSortByLineNumber2(private val settings: ProblemsViewSettingsEntity) :
    (ChangeScope) -> Unit {
    override fun invoke(changeScope: ChangeScope) {
        // Fails if the entity was retracted; copy keeps every other sort setting unchanged.
        require(settings.exists())
        settings.sortBySettings = settings.sortBySettings.copy(
            byLineNumber = !settings.sortBySettings.byLineNumber
        )
    }
}
