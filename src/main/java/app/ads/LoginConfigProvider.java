/*
 * The Application returns here the LoginConfig the login screen should use.
 */
package app.ads;

/**
 * Implemented by the Application that configures the login screen.
 */
public interface LoginConfigProvider {

    LoginConfig getLoginConfig();
}
