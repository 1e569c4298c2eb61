package app.ads;

/**
 * What the login screen offers in this app.
 */
public class LoginConfig {
}
