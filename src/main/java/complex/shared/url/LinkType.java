package complex.shared.url;

/**
 * Kinds a parsed span can have: plain text, web link or ton link.
 */
public enum LinkType {
    Text,
    Http,
    Ton
}
