/*
 * Final AppException subtype whose constructor only passes message and cause to its parent.
 */
package app.errors;

import app.exceptions.AppException;

public final class StorageException extends AppException {
    public StorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
