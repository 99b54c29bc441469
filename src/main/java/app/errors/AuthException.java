/*
 * Final AppException subtype whose constructor only passes message and cause to its parent.
 */
package app.errors;

import app.exceptions.AppException;

public final class AuthException extends AppException {
    public AuthException(String message, Throwable cause) {
        super(message, cause);
    }
}
