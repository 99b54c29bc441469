/*
 * Serves WebView resource requests from local storage, choosing one of two strategies by kind,
 * with owner and target cast to different types in each branch. Kind 0 matches the request path
 * against per-filesystem URL prefixes, swaps the prefix for that filesystem's root location, and
 * streams either an app asset or what the target resolves for the rebuilt URI. Any other kind
 * first offers the path to each plugin's path handler, then falls back to an asset under www/ with
 * a MIME type chosen from the extension. Both branches return null when nothing can be served.
 */
package app.cordova.fs;

import app.text.StringBuilders;
import app.webview.PluginContext;

import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.cordova.L_2;
import org.apache.cordova.o_2;
import org.apache.cordova.p_2;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.apache.cordova.file.FileUtils;

public final class ResourceInterceptor {
    /**
     * Selects the branch in interceptRequest: 0 for filesystem URLs, anything else for serving app
     * assets.
     */
    public final int kind;
    /**
     * Owner and target are untyped so one class can serve both branches; each branch casts them to
     * the types it needs, and a mismatch throws ClassCastException.
     */
    public final Object owner;
    public final Object target;

    public ResourceInterceptor(int kind, Object owner, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    public final WebResourceResponse interceptRequest(String remainder) {
        switch (kind) {

            case 0: {

                FileUtils that = (FileUtils) this.owner;
                org.apache.cordova.s_2 that1 = (org.apache.cordova.s_2) this.target;

                // Find the filesystem whose URL prefix the path starts with
                String filesystemType;
                // The checks run in this order and the first match wins, so if one prefix begins
                // with another, the earlier one takes the path.
                if (remainder.startsWith(FileSystemUrl.prefixFor("persistent"))) {
                    filesystemType = "persistent";
                } else if (remainder.startsWith(FileSystemUrl.prefixFor("temporary"))) {
                    filesystemType = "temporary";
                } else if (remainder.startsWith(FileSystemUrl.prefixFor("files"))) {
                    filesystemType = "files";
                } else if (remainder.startsWith(FileSystemUrl.prefixFor("documents"))) {
                    filesystemType = "documents";
                } else if (remainder.startsWith(FileSystemUrl.prefixFor("cache"))) {
                    filesystemType = "cache";
                } else if (remainder.startsWith(FileSystemUrl.prefixFor("root"))) {
                    filesystemType = "root";
                } else if (remainder.startsWith(FileSystemUrl.prefixFor("files-external"))) {
                    filesystemType = "files-external";
                } else if (remainder.startsWith(FileSystemUrl.prefixFor("sdcard"))) {
                    filesystemType = "sdcard";
                } else if (remainder.startsWith(FileSystemUrl.prefixFor("cache-external"))) {
                    filesystemType = "cache-external";
                } else if (remainder.startsWith(FileSystemUrl.prefixFor("assets"))) {
                    filesystemType = "assets";
                } else if (remainder.startsWith(FileSystemUrl.prefixFor("content"))) {
                    filesystemType = "content";
                } else {
                    filesystemType = null;
                }
                String filesystemName;

                // Computed before the null check; it is false when no prefix matched, and that
                // case returns at once.
                boolean isAsset = "assets".equals(filesystemType);

                if (filesystemType == null) return null;

                ArrayList<LocalFilesystem> filesystems =
                        that.e;

                // Several filesystems may share a name; a failed open on one is logged and the
                // loop goes on to the next with the same name.
                for (LocalFilesystem fs : filesystems) {
                    filesystemName = fs.name;
                    Uri filesystemRootUri = fs.rootUri;
                    if (!filesystemName.equals(filesystemType)) {
                        continue;
                    }

                    // Content paths are split on slashes, each segment is URI-encoded, and the
                    // segments are rejoined; empty leading segments add nothing because joining
                    // starts only once the result is non-empty. Example: x/a b becomes x/a%20b.
                    if ("content".equals(filesystemType)) {
                        String[] parts =
                                remainder.split("/");
                        remainder = "";
                        for (String part : parts) {
                            if ("".equals(remainder)) {
                                remainder = Uri.encode(part);
                            } else {
                                remainder =
                                        StringBuilders.of(remainder, "/")
                                                .append(Uri.encode(part)).toString();
                            }
                        }
                    }

                    String rootUriStr = filesystemRootUri.toString();

                    String replace = rootUriStr.replace("file://", "");

                    rootUriStr =
                            remainder.replace(
                                    FileSystemUrl.prefixFor(filesystemType) + "/",
                                    replace);

                    if (isAsset) {
                        rootUriStr =
                                rootUriStr.replace("/android_asset/", "");
                    }

                    Uri parsedUri = Uri.parse(rootUriStr);

                    try {
                        if (isAsset) {
                            InputStream rootDirResolved =
                                    that.webView.getContext()
                                            .getAssets()
                                            .open(rootUriStr);
                            String uriStr = parsedUri.toString();
                            // The extension is lowercased so that PNG and png map to the same MIME
                            // type; an unknown extension yields a null type.
                            uriStr = MimeTypeMap.getFileExtensionFromUrl(uriStr).toLowerCase();
                            String mimeType =
                                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(uriStr);
                            return new WebResourceResponse(mimeType, null, rootDirResolved);
                        } else {
                            if (parsedUri.getScheme() == null) {
                                parsedUri =
                                        Uri.parse(filesystemRootUri.getScheme() + "://" + parsedUri.getPath());
                            }
                            // Resolution is delegated to the target with the rebuilt URI, and its
                            // result supplies the MIME type and the data stream of the response.
                            org.apache.cordova.r_2 r =
                                    that1.f(false, parsedUri);
                            return new WebResourceResponse(r.b, null, r.a);
                        }

                    } catch (FileNotFoundException e) {
                        Log.e("FileUtils", e.getMessage());
                    } catch (IOException e) {
                        Log.e("FileUtils", e.getMessage());
                    }
                }

                return null;
            }

            default: {

                PluginContext that = (PluginContext) this.owner;
                SystemWebViewEngine that1 = (SystemWebViewEngine) this.target;

                try {
                    L_2 pluginManager =
                            that.core.pluginManager;
                    // With no plugin manager, path handlers are skipped and the request goes
                    // straight to the www/ assets.
                    if (pluginManager != null) {
                        // Handlers are gathered from all non-null plugins first and then asked in
                        // collection order; the first non-null response wins and ends the search.
                        ArrayList<p_2> pathHandlers = new ArrayList<>();
                        Collection<o_2> plugins =
                                pluginManager.a.values();

                        for (o_2 plugin : plugins) {
                            if (plugin != null) {
                                p_2 handler = plugin.getPathHandler();
                                if (handler != null) {
                                    pathHandlers.add(handler);
                                }
                            }
                        }
                        for (p_2 handler : pathHandlers) {
                            WebResourceResponse webResourceResponse =
                                    handler.a.a(remainder);
                            if (webResourceResponse != null) {
                                return webResourceResponse;
                            }
                        }
                    }

                    // An empty path maps to index.html, so a request for the app root serves
                    // www/index.html.
                    if (remainder.isEmpty()) {
                        remainder = "index.html";
                    }
                    // ACCESS_STREAMING opens the asset for sequential reads; a missing file throws
                    // and lands in the catch below, which returns null.
                    InputStream inputStream =
                            that1.a.getContext()
                                    .getAssets()
                                    .open("www/" + remainder, AssetManager.ACCESS_STREAMING);
                    String mimetype = null;
                    String fileExt = MimeTypeMap.getFileExtensionFromUrl(remainder);

                    if (fileExt != null) {
                        // These types are set directly rather than looked up, since browsers
                        // require a JavaScript type for module scripts and application/wasm for
                        // streaming WebAssembly compilation.
                        if (remainder.endsWith(".js") || remainder.endsWith(".mjs")) {
                            mimetype = "application/javascript";
                        } else if (remainder.endsWith(".wasm")) {
                            mimetype = "application/wasm";
                        } else {
                            mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt);
                        }
                    } else {
                        mimetype = "text/html";
                    }

                    return new WebResourceResponse(mimetype, null, inputStream);

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("SystemWebViewClient", e.getMessage());
                    return null;
                }

            }

        }
    }
}
