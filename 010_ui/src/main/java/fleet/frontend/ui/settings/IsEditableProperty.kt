package fleet.frontend.ui.settings

import fleet.frontend.theme.ThemeEntity
import kotlin.reflect.KMutableProperty1

// Then sorted by editability
internal object IsEditableProperty : KMutableProperty1<ThemeEntity, Boolean> by ThemeEntity::isEditable
