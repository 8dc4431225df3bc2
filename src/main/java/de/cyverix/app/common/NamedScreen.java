package de.cyverix.app.common;

/**
 * A screen with a name of its own, as analytics reports it ("Screen~&lt;name&gt;").
 */
public interface NamedScreen {
    String getScreenName();
}
