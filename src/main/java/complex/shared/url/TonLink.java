package complex.shared.url;

/**
 * Span of kind Ton that also holds the domain and the path after it.
 */
public class TonLink extends Span {
    /**
     * When built by LinkParser.parse, the domain is lowercased and the path keeps its case.
     */
    public final String domain;
    public final String path;

    public TonLink(String text, String domain, String path) {
        super(text, LinkType.Ton);
        this.domain = domain;
        this.path = path;
    }
}
