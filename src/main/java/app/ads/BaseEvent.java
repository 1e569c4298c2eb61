package app.ads;

/**
 * Base of the events posted on the event bus.
 */
public abstract class BaseEvent {
}
