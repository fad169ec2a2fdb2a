package fleet.frontend.editor.actions

import noria.model.LastAppearedDataKey

/** The id of the fold an action was invoked on (a fold placeholder in the editor). */
val foldIdKey: LastAppearedDataKey<Long> = LastAppearedDataKey("fleet.frontend/fold-id")
