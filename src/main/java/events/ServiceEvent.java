package events;

/**
 * Posted on the event bus by GreenDAOHelper when the library data changes under the service.
 */
public class ServiceEvent {
}
