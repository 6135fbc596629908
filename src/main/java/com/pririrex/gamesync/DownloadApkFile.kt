/*
 * Downloads the APK to cache, posting each progress value through handler to update the bar,
 * percent label and status text.
 */
package com.pririrex.gamesync

import android.widget.TextView

internal suspend fun MainActivity.downloadApkFile(downloadUrl: String, percentText: TextView) = downloadApkToCache(downloadUrl) { progress -> handler.post {
                downloadProgressBar?.progress = progress
                percentText.text = "$progress%"
                // At 100 the status switches to the installation preparation message.
                downloadProgressText?.text = if (progress < 100)
                    getString(R.string.downloading_update)
                else
                    "Preparazione installazione..."
            } }
