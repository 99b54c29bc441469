/*
 * Final AppException subtype whose constructor only passes message and cause to its parent.
 */
package app.errors;

import app.exceptions.AppException;

public final class ValidationException extends AppException {
    public ValidationException(String message, Throwable cause) {
        super(message, cause);
    }
}
