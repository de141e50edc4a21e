package complex.shared.url;

/**
 * Holds a word's original text and its link kind, both fixed at construction.
 */
public class Span {
    public final String text;
    public final LinkType type;

    public Span(String text, LinkType type) {
        this.text = text;
        this.type = type;
    }

    /**
     * Returns the original text, so a span prints exactly as it was parsed.
     */
    @Override
    public String toString() {
        return text;
    }
}
