package complex.shared;

/**
 * Declares no members.
 */
public class Json {
}
