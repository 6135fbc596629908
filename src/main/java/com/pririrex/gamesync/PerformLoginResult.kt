/*
 * Passes the given credentials unchanged to doLogin and returns its result.
 */
package com.pririrex.gamesync

internal suspend fun MainActivity.performLoginResult(username: String, password: String) = doLogin(username, password)
