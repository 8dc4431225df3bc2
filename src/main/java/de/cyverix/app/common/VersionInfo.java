package de.cyverix.app.common;

/**
 * The app's version as sent in the User-Agent header of every API request.
 */
public interface VersionInfo {
    String getUserAgent();
}
