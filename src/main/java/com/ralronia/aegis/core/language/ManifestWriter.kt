/*
 * Builds a DASH MPD manifest file in the app's files directory from a meta string, then rewrites
 * that file in place. createManifest writes the raw text that MetaParser returns for "dash", and
 * patchManifest reads the same file back, parses it into a DOM, edits it, serializes it and
 * overwrites the file, so the first write must come before the patch. The only state the steps
 * share is the file named after the media id. deleteManifests removes every ".mpd" file in the
 * files directory.
 */
package com.ralronia.aegis.core.language

import android.content.Context
import android.net.Uri
import com.ralronia.aegis.core.meta.MetaParser
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.xml.sax.InputSource
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.StringWriter
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult

internal abstract class ManifestWriter {
    companion object {
        @JvmStatic
        fun deleteManifests(context: Context?) {
            // A null context or a directory that cannot be listed makes this do nothing, and the
            // result of each delete is not checked.
            context?.filesDir?.listFiles()?.forEach { file ->
                if (file.name.endsWith(".mpd"))
                    file.delete()
            }
        }

        @JvmStatic
        fun createManifest(context: Context, mediaId: String, meta: String, jwt: String?): Uri? {
            // The file name comes from mediaId, so "abc" gives "abc.mpd", and a second call for
            // the same id overwrites the earlier manifest.
            val manifestName = "$mediaId.mpd"
            val metaParser = MetaParser(meta)

            val manifestData = metaParser.decodeMediaString("dash")
            // Null or empty manifest text skips all file writes and returns null.
            if (!manifestData.isNullOrEmpty()) {
                // A token is appended only when jwt is in JWT format and the meta marks the dash
                // URL as carrying a token; patchManifest checks jwt for null again.
                val shouldAppendToken = VdoUtils.isJwtFormat(jwt) &&
                        metaParser.isTokenInUrl("dash")
                // The unpatched text is written first because patchManifest reads the manifest
                // back from this same file.
                writeFile(context, manifestName, manifestData)
                val altHosts = metaParser.getAltHosts()

                //Additional DASH MPD file fixes/patches
                patchManifest(context, manifestName, altHosts, jwt, shouldAppendToken)

                // The returned Uri is a file Uri that points at the patched file in filesDir.
                return Uri.fromFile(File(context.filesDir, manifestName))
            }

            return null //Manifest not found in meta
        }

        fun patchManifest(
            context: Context,
            manifestName: String,
            altHosts: ArrayList<String>,
            jwt: String?,
            shouldAppendToken: Boolean
        ) {
            // Default factory settings are used, so parsing is not namespace aware.
            val builder = DocumentBuilderFactory.newInstance()
                .newDocumentBuilder()
            // use closes the reader after parsing; if the file does not exist, FileInputStream
            // throws FileNotFoundException.
            val doc = openFile(manifestName, context).use { builder.parse(InputSource(it)) }

            /* Patch the MPD tag with the DVB-DASH profile */
            val mpdNode = doc.getElementsByTagName("MPD")
            // Only the first MPD element is patched, and the step is skipped when there is none.
            if (mpdNode.length > 0) {
                val mpdElement = mpdNode.item(0) as Element
                val existingProfile = mpdElement.getAttribute("profiles")
                // The DVB-DASH profile is appended after a comma, so
                // "urn:mpeg:dash:profile:isoff-live:2011" becomes
                // "urn:mpeg:dash:profile:isoff-live:2011,urn:dvb:dash:profile:dvb-dash:2014".
                val modifiedProfile = existingProfile + ",urn:dvb:dash:profile:dvb-dash:2014"
                mpdElement.setAttribute("profiles", modifiedProfile)
            }

            /* Patch the BaseURL tags with alternative hosts */
            run {
                // The loop runs backwards and inserts each element before the current first child,
                // so the final order matches altHosts; for ["a","b"], "b" with priority 2 goes in
                // first and then "a" with priority 1 goes ahead of it. An empty list adds nothing.
                var i = altHosts.size - 1
                while (i >= 0) {
                    val baseUrlElement = doc.createElement("BaseURL")
                    baseUrlElement.textContent = "https://" + altHosts[i]
                    baseUrlElement.setAttribute("dvb:priority", """${i + 1}""")
                    // If the root has no children, item(0) is null and insertBefore appends the
                    // element instead.
                    doc.documentElement.insertBefore(baseUrlElement, doc.documentElement.childNodes.item(0))
                    i--
                }
            }

            // The list is live, but the loop only changes text, so the length read once stays
            // valid.
            val reps = doc.getElementsByTagName("Representation")
            val rl = reps.length
            for (i in 0 until rl) {
                val rep = reps.item(i) as Element
                // Only the first BaseURL nested in each Representation is used, and
                // Representations without one are skipped.
                val baseUrlElement = rep.getElementsByTagName("BaseURL").item(0) as? Element ?: continue
                val url = baseUrlElement.textContent
                 if (shouldAppendToken && jwt != null)
                    // For example, "seg/v.mp4" becomes "seg/v.mp4?token=" followed by the jwt.
                    baseUrlElement.textContent = "$url?token=$jwt"
                else
                    baseUrlElement.textContent = url
            }

            // The serialized DOM replaces the unpatched text in the same file.
            val modifiedDoc = serialize(doc)
            writeFile(context, manifestName, modifiedDoc)
        }

        fun writeFile(context: Context, manifestName: String, modifiedDoc: String?) {
            // FileOutputStream truncates an existing file before writing.
            FileOutputStream(File(context.filesDir, manifestName)).apply {
                write(modifiedDoc?.toByteArray())
                close()
            }
        }

        fun openFile(manifestName: String, context: Context): InputStreamReader? {
            // The reader uses the default charset, which is UTF-8 on Android and matches
            // toByteArray in writeFile.
            return InputStreamReader(FileInputStream(File(context.filesDir, manifestName)))
        }

        fun serialize(doc: Document): String? {
            // An identity transformer with default output settings copies the DOM to text; closing
            // a StringWriter does not affect its content.
            return StringWriter().use { out ->
                TransformerFactory.newInstance()
                    .newTransformer()
                    .transform(DOMSource(doc), StreamResult(out))
                out.toString()
            }
        }
    }
}
