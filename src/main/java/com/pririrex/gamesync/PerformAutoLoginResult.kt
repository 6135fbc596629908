/*
 * Logs in with the saved credentials; the !! throws if either is null.
 */
package com.pririrex.gamesync

internal suspend fun MainActivity.performAutoLoginResult() = doLogin(
    savedUsername!!,
    savedPassword!!
)
