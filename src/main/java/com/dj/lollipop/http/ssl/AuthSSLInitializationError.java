package com.dj.lollipop.http.ssl;

/**
 * 认证SSL错误
 */
public class AuthSSLInitializationError extends Error {

    /**
     * Extends Error, so it is unchecked: callers need not declare it, and catch (Exception e) does
     * not catch it.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Creates a new AuthSSLInitializationError with <tt>null</tt> as its error detail message.
     */
    public AuthSSLInitializationError() {
        super();
    }

    /**
     * Creates a new AuthSSLInitializationError with the specified detail message.
     * 
     * @param message error message
     */
    public AuthSSLInitializationError(String message) {
        super(message);
    }

}
