/*
 * Runs one of three file operations picked by the kind fixed at construction, reading its inputs
 * by position from the argument array and answering through the stored callback. Kind 0 passes a
 * directory URL to FileUtils.f, kind 1 deletes the entry at a filesystem URL, and every other kind
 * reads a file through readFileAs. Failures other than a refused delete leave execute as
 * exceptions rather than as callback errors.
 */
package app.cordova.fs;

import java.net.MalformedURLException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.file.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public final class FileSystemModifyAction implements AcquisitionUpdate {

    public final int kind;
    public final CallbackContext callbackContext;
    public final FileUtils fileUtils;

    public FileSystemModifyAction(FileUtils fileUtils, CallbackContext callbackContext, int kind) {
        this.kind = kind;
        this.fileUtils = fileUtils;
        this.callbackContext = callbackContext;
    }

    @Override
    public void execute(JSONArray args) throws Exception {
        switch (this.kind) {

            case 0: {
                String dirURL = args.getString(0);
                JSONObject fileEntry = FileUtils.f(this.fileUtils, dirURL);
                this.callbackContext.success(fileEntry);
                break;
            }

            case 1: {
                String urlString = args.getString(0);
                boolean deleted;

                try {
                    FileSystemUrl inputURL = FileSystemUrl.parse(urlString);

                    // An empty or slash-only path names the filesystem root, which is refused
                    // before any filesystem lookup happens.
                    if ("".equals(inputURL.path) || "/".equals(inputURL.path)) {
                        FileSystemException exception = new FileSystemException("You can't delete the root directory");
                        throw exception;
                    }

                    LocalFilesystem fs = this.fileUtils.i(inputURL);
                    if (fs == null) {
                        throw new MalformedURLException("No installed handlers for this URL");
                    }
                    deleted = fs.deleteEntry(inputURL);
                } catch (IllegalArgumentException e) {
                    MalformedURLException mue = new MalformedURLException("Unrecognized filesystem URL");
                    mue.initCause(e);
                    throw mue;
                }

                if (deleted) {
                    this.callbackContext.success();
                } else {
                    this.callbackContext.error(FileUtils.NO_MODIFICATION_ALLOWED_ERR);
                }
                break;
            }

            default: {
                // Argument layout here is path, data, start, end; the read cases of the other two
                // action classes take path, start, end with no data string.
                String data = args.getString(1);
                int start = args.getInt(2);
                int end = args.getInt(3);
                String filePath = args.getString(0);
                CallbackContext callback = this.callbackContext;
                this.fileUtils.readFileAs(filePath, start, end, callback, data, 1);
                break;
            }
        }

    }

}
