/*
 * Exposes fetchUpdateInfo on MainActivity under a name for background update checks.
 */
package com.pririrex.gamesync

internal suspend fun MainActivity.checkForUpdatesInBackgroundUpdateInfo() = fetchUpdateInfo()
