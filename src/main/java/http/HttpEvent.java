package http;

/**
 * The source of an HTTP event: the request it reports on.
 */
public interface HttpEvent {
}
