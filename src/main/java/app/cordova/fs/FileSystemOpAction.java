/*
 * Dispatches one of four filesystem operations chosen by kind: truncate, metadata lookup, the
 * FileUtils.g call with its flag set to true, and a ranged readFileAs. The URL-based cases parse
 * the string, pass it to FileUtils.i and treat a null result as a missing handler. A missing
 * handler or a parse IllegalArgumentException becomes a MalformedURLException that propagates out
 * of execute. Results go to the stored callback.
 */
package app.cordova.fs;

import java.net.MalformedURLException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.apache.cordova.file.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public final class FileSystemOpAction implements AcquisitionUpdate {
    public final int kind;
    public final CallbackContext callbackContext;
    public final FileUtils fileUtils;

    public FileSystemOpAction(FileUtils fileUtils, CallbackContext callbackContext, int kind) {
        this.kind = kind;
        this.fileUtils = fileUtils;
        this.callbackContext = callbackContext;
    }

    @Override
    public void execute(JSONArray args) throws Exception {
        switch (this.kind) {

            case 0: {
                String urlString = args.getString(0);
                long size = args.getInt(1);
                long newSize;
                try {
                    FileSystemUrl inputURL = FileSystemUrl.parse(urlString);
                    LocalFilesystem fs = this.fileUtils.i(inputURL);
                    if (fs == null) {
                        throw new MalformedURLException("No installed handlers for this URL");
                    }
                    newSize = fs.truncate(inputURL, size);
                } catch (IllegalArgumentException e) {
                    MalformedURLException mue = new MalformedURLException("Unrecognized filesystem URL");
                    mue.initCause(e);
                    throw mue;
                }
                // The caller receives the length that truncate returns, not the requested size,
                // sent as an OK PluginResult.
                PluginResult r = new PluginResult(PluginResult.Status.OK, newSize);
                this.callbackContext.sendPluginResult(r);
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
                    // Shares the parse, lookup and rewrap steps of case 0; only the final
                    // filesystem call and the success payload differ.
                    entry = fs.getFileMetadata(inputURL);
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
                        FileUtils.g(this.fileUtils, dirString, dataStr, dataType, true);
                this.callbackContext.success(entry);
                break;
            }

            default: {
                int start = args.getInt(1);
                int end = args.getInt(2);
                String filePath = args.getString(0);
                // Arguments are path, start, end; null data and -1 are fixed here, while the query
                // action fixes 6 and the modify action passes its own data with 1.
                this.fileUtils.readFileAs(filePath, start, end, this.callbackContext, null, -1);
                break;
            }
        }
    }

}
