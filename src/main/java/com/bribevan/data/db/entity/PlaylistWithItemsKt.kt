/*
 * Converts a stored playlist and its items into the domain form, using three caller-supplied
 * parsers that turn stored JSON strings into the owner, the collaborator list and each track's
 * collaborator.
 */
@file:JvmName("PlaylistWithItemsKt")

package com.bribevan.data.db.entity

import com.bribevan.domain.model.PlaylistCollaborator
import com.bribevan.domain.model.PlaylistOwner
import com.bribevan.domain.model.TrackCollaborator
import com.bribevan.domain.model.PlaylistWithItems as DomainPlaylistWithItems

/**
 * The total duration adds up every item's seconds and counts null as 0.0, so items of 120.0, null
 * and 30.5 give 150.5, and no items give 0.0.
 */
fun PlaylistWithItems.toDomain(
    ownerJsonToDomainPlaylistOwner: (String?) -> PlaylistOwner?,
    collaboratorsJsonToDomainPlaylistCollaborators: (String?) -> List<PlaylistCollaborator>?,
    trackCollaboratorJsonToDomainTrackCollaborator: (String?) -> TrackCollaborator?
) = DomainPlaylistWithItems(
    playlist = this.playlist.toDomain(ownerJsonToDomainPlaylistOwner, collaboratorsJsonToDomainPlaylistCollaborators),
    items = this.items.map { it.toDomain(trackCollaboratorJsonToDomainTrackCollaborator) },
    totalDurationInSeconds = this.items.sumOf { it.durationInSeconds ?: 0.0 }
)
