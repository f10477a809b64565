/*
 * Wraps EdgeServer communication failures, carrying either an EdgeCommError with its return code,
 * or only a message, cause or URI.
 */
package com.vallenex.android.throwables;

import java.net.URI;

/**
 * Represents an exception when there was an error communicating with the EdgeServer.
 */
public class EdgeCommException extends Exception {

	private static final long serialVersionUID = 1L;
	/**
	 * Returned by getError when no error was set, so callers always get a non-null error with code
	 * -1.
	 */
	private static final EdgeCommError DEFAULT = new EdgeCommError(-1, "");
    private URI uri = null;
    private int code = -1;
    private EdgeCommError error;

    /**
     * The error must not be null, because its return code is read here; the exception message is
     * the error's toString.
     */
    public EdgeCommException(EdgeCommError error) {
        super(String.valueOf(error));
        this.error = error;
        this.code = error.getReturnCode();
    }
	
	public EdgeCommException(Exception ex) {
		super(ex);
	}
	
	public EdgeCommException(String msg) {
		super(msg);
	}
	
	public EdgeCommException(String msg, URI uri) {
		super(msg);
		this.uri = uri;
	}

    public EdgeCommException(int code) {
        this(code, "Code: " + code);
    }

    public EdgeCommException(int code, String message) {
        this(new EdgeCommError(code, message));
    }

    public URI getUri() {
		return uri;
	}
	
	public EdgeCommError getError() {
		return error != null ? error : DEFAULT;
	}

	/**
	 * Does not update code, so getResponseCode keeps the value set at construction.
	 */
	public void setError(EdgeCommError error) {
		this.error = error;
	}

    public int getResponseCode() {
        return this.code;
    }

	public static class TokenExpired extends EdgeCommException {
		public TokenExpired(String message) {
			// 403 is FORBIDDEN, which the message lookup turns into login_failed.
			super(403, message);
		}
	}
}
