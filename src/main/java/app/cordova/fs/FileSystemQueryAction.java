/*
 * Handles four read-side filesystem requests chosen by kind: listing every filesystem root,
 * looking up one entry, the FileUtils.g call with its flag false, and a ranged readFileAs. The
 * root listing caches each root's JSON on its LocalFilesystem, so later calls reuse it. Lookup
 * failures follow the same rewrap into MalformedURLException as the sibling action classes and
 * propagate out of execute.
 */
package app.cordova.fs;

import android.net.Uri;

import java.net.MalformedURLException;
import java.util.ArrayList;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.file.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public final class FileSystemQueryAction implements AcquisitionUpdate {
    public final int kind;
    public final CallbackContext callbackContext;
    public final FileUtils fileUtils;

    public FileSystemQueryAction(FileUtils fileUtils, CallbackContext callbackContext, int kind) {
        this.kind = kind;
        this.fileUtils = fileUtils;
        this.callbackContext = callbackContext;
    }

    @Override
    public void execute(JSONArray args) throws Exception {
        switch (this.kind) {

            case 0: {
                // Each filesystem contributes one appended element, in the order of the owner's
                // list.
                JSONArray rootsJSON = new JSONArray();
                ArrayList<LocalFilesystem> fsl =
                        this.fileUtils.e;
                for (LocalFilesystem fs : fsl) {
                    // A root is rebuilt only while its cache is null; if resolveUrl yields null,
                    // null is stored and put, so that root is retried on the next listing.
                    if (fs.cachedEntry == null) {
                        Uri rootUri = fs.rootUri;
                        FileSystemUrl fsUrl = fs.resolveUrl(rootUri);
                        JSONObject obj = null;
                        if (fsUrl != null) {
                            // cachedEntry lives on the LocalFilesystem object itself, so the JSON
                            // is reused by later root listings on the same filesystem.
                            obj = LocalFilesystem.createCachedEntry(fsUrl, rootUri);
                        }
                        fs.cachedEntry = obj;
                    }
                    rootsJSON.put(fs.cachedEntry);
                }
                this.callbackContext.success(rootsJSON);
                break;
            }

            case 1: {
                String urlString = args.getString(0);
                JSONObject entry;
                try {
                    FileSystemUrl inputURL = FileSystemUrl.parse(urlString);
                    LocalFilesystem fs = this.fileUtils.i(inputURL);
                    if (fs == null) {
                        throw new MalformedURLException("No installed handlers for this URL");
                    }
                    entry = fs.getEntry(inputURL);
                } catch (IllegalArgumentException e) {
                    MalformedURLException mue = new MalformedURLException("Unrecognized filesystem URL");
                    mue.initCause(e);
                    throw mue;
                }
                this.callbackContext.success(entry);
                break;
            }

            case 2: {
                String dirString = args.getString(0);
                String dataStr = args.getString(1);
                String dataType = args.getString(2);
                JSONObject entry =
                        FileUtils.g(this.fileUtils, dirString, dataStr, dataType, false);
                this.callbackContext.success(entry);
                break;
            }

            default: {
                int start = args.getInt(1);
                int end = args.getInt(2);
                String filePath = args.getString(0);
                // Reads path, start and end; the trailing 6 differs from the -1 and 1 used by the
                // other two action classes.
                this.fileUtils.readFileAs(filePath, start, end, this.callbackContext, null, 6);
                break;
            }
        }
    }

}
