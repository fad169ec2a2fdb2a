package fleet.frontend.ui.settings

import fleet.frontend.theme.ThemeEntity
import kotlin.reflect.KMutableProperty1

// Then sorted by name
internal object NameProperty : KMutableProperty1<ThemeEntity, String> by ThemeEntity::name
