package fleet.frontend.ui.places

import fleet.common.places.PlaceCollectionEntity

// Mutable reference to the collection's uid property
private val placeCollectionUid = PlaceCollectionEntity::uid
