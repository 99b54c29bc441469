package web;

import app.cordova.fs.ResourceInterceptor;

/**
 * <p>Defines an interceptor rule by providing a path prefix.</p>
 * <p>Path rules must begin with a slash ({@code /}) and must end with a slash ({@code /}).</p>
 */
public final class PathRule {
    /** A name of the rule. */
    public final String name;
    
    /** The value of the path prefix. */
    public final String path;
    
    /** If {@code true}, the rule is enabled. */
    public final boolean enabled;
    
    /** Handles requests that match this rule. */
    public final ResourceInterceptor handler;
    
    public PathRule(final String name, final String path, final ResourceInterceptor handler) {
        // The empty check comes first so charAt(0) cannot throw on an empty path; 47 is the
        // character code of '/'. A lone "/" passes both checks.
        if (path.isEmpty() || path.charAt(0) != 47) {
            throw new IllegalArgumentException("Path should start with a slash \'/\'.");
        }
        else if (!path.endsWith("/")) {
            throw new IllegalArgumentException("Path should end with a slash \'/\'");
        }
        this.name = name;
        this.path = path;
        // Always true here: the field is final and no constructor takes a value for it.
        this.enabled = true;
        this.handler = handler;
    }
}
