/*
 * Two-state flag telling whether a PIN is synced or not.
 */
package com.bribevan.domain.usecase

enum class PinSyncStatus {
    Synced,
    NotSynced,
}
