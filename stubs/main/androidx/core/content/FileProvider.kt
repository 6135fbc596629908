// Stand-in for androidx.core.content.FileProvider (androidx is not served here): it hands out
// content URIs for files under the app's cache folder (the cache-path of @xml/file_paths)
// and opens those files for whoever reads the URI.
package androidx.core.content

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File

open class FileProvider : ContentProvider() {

    companion object {
        private const val ROOT = "cache"

        @JvmStatic
        fun getUriForFile(context: Context, authority: String, file: File): Uri {
            val path = file.canonicalFile.relativeTo(context.cacheDir.canonicalFile).invariantSeparatorsPath
            require(!path.startsWith("..")) { "Failed to find configured root that contains $file" }
            return Uri.Builder().scheme("content").authority(authority).appendPath(ROOT).appendEncodedPath(path).build()
        }
    }

    private fun fileFor(uri: Uri) = File(context!!.cacheDir, uri.pathSegments.drop(1).joinToString("/"))

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.MODE_READ_ONLY)

    override fun getType(uri: Uri) = "application/octet-stream"
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = throw UnsupportedOperationException()
    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int = throw UnsupportedOperationException()
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?): Int =
        throw UnsupportedOperationException()
}
