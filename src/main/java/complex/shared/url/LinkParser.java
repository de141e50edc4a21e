/*
 * Classifies whitespace-separated words as plain text, web links or ton links, and word-wraps text
 * to a character and line limit. parseLines splits text on newlines and spaces and hands each word
 * to parse, which scans characters until a "http:/", "https:/" or "ton:/" prefix meets its next
 * slash. wrapText splits into words the same way but rejoins them greedily into lines. The methods
 * share no state; each call works only on its arguments.
 */
package complex.shared.url;

import complex.collections.Array;

public class LinkParser {
    public static Span parse(String text) {
        String checked = "";
        for (int i = 0; i < text.length(); i++) {
            Character ch = text.charAt(i);

            switch (ch) {
                case '/': {
                    String type = checked.toLowerCase();
                    switch (type) {
                        case "https:/":
                        case "http:/": {
                            int end = text.indexOf(' ', i + 1);
                            String url = end != -1 ? text.substring(0, end - 1) : text;
                            return new HttpLink(text, url);
                        }
                        case "ton:/": {
                            int end = text.indexOf('/', i + 1);
                            if (end != -1) {
                                String name = text.substring(i + 1, end).toLowerCase();
                                String path = text.substring(end + 1);
                                return new TonLink(text, name, path);
                            } else {
                                return new Span(text, LinkType.Text);
                            }
                        }
                    }

                    // Appending the slash after a failed match is what lets a later slash see the
                    // full "scheme:/" prefix.
                    checked += ch;
                    break;
                }
                case '\n': {
                    break;
                }
                default: {
                    checked += ch;
                    break;
                }
            }
        }

        return new Span(text, LinkType.Text);
    }

    /**
     * Returns null for null input, and expects a positive maxChars, because each pass of the split
     * loop removes maxChars characters from the word.
     */
    public static String wrapText(String text, int maxChars, int maxLines) {
        if (text == null) {
            return null;
        }

        Array lines = new Array();
        String[] arr = text.split("\n");
        for (String line : arr) {
            String[] parts = line.split(" ");
            for (String part : parts) {
                lines.add(part);
            }
        }

        int lineCount = 0;
        String newLine = "";
        String result = "";
        String part = "";
        for (String word : (Iterable<String>) lines) {
            // A word that would push the current line past maxChars closes that line first; with
            // "aa bb cc" and maxChars 5, "cc" arrives at length 6 and starts line two, giving "aa
            // bb \ncc" after the trim.
            if (newLine.length() > 0 && newLine.length() + word.length() > maxChars) {
                result += part + "\n";
                lineCount++;
                newLine = "";
                part = "";
            }

            // newLine only measures the current line; the pending text to be emitted is kept in
            // part.
            newLine += word + " ";

            // Split words longer than a whole line
            while (word.length() > maxChars) {
                String piece = part + word.substring(0, maxChars);
                word = word.substring(maxChars);
                result += piece + "\n";
                newLine = word + " ";
                lineCount++;
                part = "";
            }

            // Once maxLines lines are emitted, the word that reached the limit and all later words
            // are dropped.
            if (lineCount >= maxLines) {
                break;
            }

            part += word + " ";
        }

        // trim only touches the two ends, so lines inside the result keep their trailing space.
        return (part.length() > 0 ? result + part : result).trim();
    }

    /**
     * Returns one Span per word in input order, with line and space separators dropped;
     * consecutive spaces produce empty Text spans.
     */
    public static Array parseLines(String text) {
        Array result = new Array();
        String[] arr = text.split("\n");
        for (String line : arr) {
            String[] parts = line.split(" ");
            for (String part : parts) {
                Span span = parse(part);
                result.add(span);
            }
        }
        return result;
    }
}
