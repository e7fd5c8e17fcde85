package com.bribevan.domain.repository

import com.bribevan.domain.model.Event
import com.bribevan.domain.model.Events

/**
 * Repository for managing event listings and event details.
 * 
 * Provides methods to retrieve events and individual event details.
 */
interface EventsRepository {
    
    /**
     * Retrieves events, optionally filtered by location.
     * 
     * @param latitude Optional location latitude for location-based filtering
     * @param longitude Optional location longitude for location-based filtering
     * @param cityId Optional city ID for location-based filtering
     * @return Events containing current list of events
     */
    suspend fun getEvents(latitude: Double?, longitude: Double?, cityId: Int?): Events?
    
    /**
     * Retrieves the complete list of all events.
     * 
     * @return List of all events
     */
    suspend fun getAllEvents(): List<Event>?
    
    /**
     * Retrieves detailed information for a specific event.
     * 
     * @param id The ID of the event to retrieve
     * @return Event Detailed information about the event
     */
    suspend fun getEvent(id: String): Event?
}
