/*
 * Entity that pairs a document with two channels, one for SaveCommand and one for OnSaveCommand.
 */
package fleet.frontend.document

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import fleet.common.document.DocumentEntity
import kotlinx.coroutines.channels.Channel

interface DocumentSavingQueue: LegacyEntity {

    @Unique @CascadeDeleteBy
    var document: DocumentEntity

    var savingCommandsChannel: Channel<SaveCommand>

    var asyncOnSaveCommandsChannel: Channel<OnSaveCommand>
}
