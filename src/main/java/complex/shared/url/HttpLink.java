/*
 * Marks a piece of text as a web link by tagging the span with LinkType.Http while keeping the
 * given text.
 */
package complex.shared.url;

public class HttpLink extends Span {
    public HttpLink(String text, String url) {
        super(text, LinkType.Http);
    }
}
