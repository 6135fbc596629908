/*
 * Delegates this update check directly to fetchUpdateInfo, suspending until it returns.
 */
package com.pririrex.gamesync

internal suspend fun MainActivity.checkForUpdatesUpdateInfo() = fetchUpdateInfo()
