/*
 * Converts SVG path data and transform attribute strings into Android Path and Matrix objects.
 * parsePath splits the data at command letters, hands each command's text to readNumbers, then
 * walks the numbers in repeated groups, keeping the current point, the subpath start and the last
 * control point across commands; arcs go through arcTo, which emits cubic curves. parseTransform
 * reads each name(args) group with the same number reader and multiplies the results into one
 * matrix. Coordinates, radii and offsets are multiplied by App.getDensity(), while angles, scale
 * factors and arc flags are used as read.
 */
package complex.drawing;

import android.graphics.Matrix;
import android.graphics.Path;

import complex.App;

import java.util.ArrayList;

/**
 * Reads SVG path data and transform attributes. Lengths are scaled by the display density, the
 * same way Svg scales the view box, so paths line up with it.
 */
class SvgParserHelper {

    /**
     * Turns the "d" attribute of a path (M L H V C S Q T A Z, absolute and relative) into a path.
     */
    static Path parsePath(String data) {

        float density = App.getDensity();
        Path path = new Path();
        // Holds the Float values of the current command only; it is cleared and refilled for each
        // command letter.
        ArrayList values = new ArrayList();

        // Current point, start of the subpath and the last control point (for S and T).
        float x = 0, y = 0, startX = 0, startY = 0, ctrlX = 0, ctrlY = 0;
        // The previous command as it was processed (an M is stored as L), used to decide whether S
        // and T reflect the last control point.
        char last = ' ';
        int pos = 0;

        while (pos < data.length()) {

            char cmd = data.charAt(pos);

            // Anything before the first letter, or left between commands, is skipped one character
            // at a time.
            if (!Character.isLetter(cmd)) {
                pos++;
                continue;
            }

            int end = pos + 1;

            // Extends to the next command letter; e and E are stepped over because they appear
            // inside exponents such as 1e-3. For "M10 20L30 40", M's text is "10 20" and scanning
            // resumes at L.
            while (end < data.length() && (!Character.isLetter(data.charAt(end))
                    || data.charAt(end) == 'e' || data.charAt(end) == 'E')) {
                end++;
            }

            values.clear();
            // Arc numbers are read with flag handling, so a flag digit glued to the next number
            // still counts as its own value.
            readNumbers(data.substring(pos + 1, end), values, Character.toUpperCase(cmd) == 'A');
            pos = end;

            boolean rel = Character.isLowerCase(cmd);
            char up = Character.toUpperCase(cmd);
            int i = 0;

            // Runs at least once, so commands without numbers such as Z still act, and repeats
            // while numbers remain, which is how "L1 1 2 2" draws two lines.
            do {
                // The relative origin is taken from the current point on each repeat, so in "l10 0
                // 10 0" the second segment starts where the first ended, 20 units from the start
                // before scaling.
                float ox = rel ? x : 0, oy = rel ? y : 0;

                switch (up) {

                    case 'M':
                        x = ox + val(values, i++, density);
                        y = oy + val(values, i++, density);
                        path.moveTo(x, y);
                        startX = x;
                        startY = y;
                        // Further pairs after a move are lines.
                        up = 'L';
                        break;

                    case 'L':
                        x = ox + val(values, i++, density);
                        y = oy + val(values, i++, density);
                        path.lineTo(x, y);
                        break;

                    case 'H':
                        x = ox + val(values, i++, density);
                        path.lineTo(x, y);
                        break;

                    case 'V':
                        y = oy + val(values, i++, density);
                        path.lineTo(x, y);
                        break;

                    case 'C':
                    case 'S': {
                        float x1, y1;

                        if (up == 'C') {
                            x1 = ox + val(values, i++, density);
                            y1 = oy + val(values, i++, density);
                        } else if (last == 'C' || last == 'S') {
                            // S reflects the previous second control point through the current
                            // point, but only after a C or S; with current point (10, 10) and
                            // control (6, 8) the first control point is (14, 12).
                            x1 = 2 * x - ctrlX;
                            y1 = 2 * y - ctrlY;
                        } else {
                            // Without a preceding C or S the first control point is the current
                            // point itself.
                            x1 = x;
                            y1 = y;
                        }

                        // The second control point is kept in absolute coordinates, as the next S
                        // reflects it from here.
                        ctrlX = ox + val(values, i++, density);
                        ctrlY = oy + val(values, i++, density);
                        x = ox + val(values, i++, density);
                        y = oy + val(values, i++, density);
                        path.cubicTo(x1, y1, ctrlX, ctrlY, x, y);
                        break;
                    }

                    case 'Q':
                    case 'T':

                        if (up == 'Q') {
                            ctrlX = ox + val(values, i++, density);
                            ctrlY = oy + val(values, i++, density);
                        } else if (last == 'Q' || last == 'T') {
                            // T reflects the previous quadratic control point the same way and
                            // stores the result, so a chain of T commands keeps reflecting.
                            ctrlX = 2 * x - ctrlX;
                            ctrlY = 2 * y - ctrlY;
                        } else {
                            ctrlX = x;
                            ctrlY = y;
                        }

                        x = ox + val(values, i++, density);
                        y = oy + val(values, i++, density);
                        path.quadTo(ctrlX, ctrlY, x, y);
                        break;

                    case 'A': {
                        // Radii are scaled by density but never offset by the current point; the
                        // rotation angle and the two flags are read unscaled.
                        float rx = val(values, i++, density);
                        float ry = val(values, i++, density);
                        float angle = val(values, i++, 1);
                        boolean large = val(values, i++, 1) != 0;
                        boolean sweep = val(values, i++, 1) != 0;
                        float x2 = ox + val(values, i++, density);
                        float y2 = oy + val(values, i++, density);
                        // The arc starts at the current point, which is only moved to the endpoint
                        // after arcTo has used it.
                        arcTo(path, x, y, x2, y2, rx, ry, angle, large, sweep);
                        x = x2;
                        y = y2;
                        break;
                    }

                    case 'Z':
                        path.close();
                        // Closing moves the current point back to the subpath start, so a
                        // following relative command is measured from there.
                        x = startX;
                        y = startY;
                        break;

                    default:
                        // An unknown letter drops all its numbers, which also ends the repeat
                        // loop.
                        i = values.size();
                        break;
                }

                last = up;

            } while (i < values.size());
        }

        return path;
    }

    /**
     * A missing number reads as 0, so "L5" with a density of 2 draws to (10, 0).
     */
    private static float val(ArrayList values, int index, float scale) {
        return index < values.size() ? (Float)values.get(index) * scale : 0;
    }

    /**
     * Reads the numbers of one command: separated by spaces, commas or signs, "1.5.5" is two
     * numbers; arc flags may be written without a separator ("a1 1 0 011 1").
     */
    private static void readNumbers(String text, ArrayList values, boolean arc) {

        int i = 0;

        while (i < text.length()) {

            char c = text.charAt(i);

            if (c == ' ' || c == ',' || c == '\t' || c == '\n' || c == '\r') {
                i++;
                continue;
            }

            // Position of the next value within a seven-number arc group; slots 3 and 4 hold the
            // large-arc and sweep flags. For "a1 1 0 011 1" the values come out 1, 1, 0, 0, 1, 1,
            // 1.
            int slot = values.size() % 7;

            if (arc && (slot == 3 || slot == 4)) {
                // A flag takes exactly one character as its digit value, whatever follows it.
                values.add((float)(c - '0'));
                i++;
                continue;
            }

            int start = i;
            boolean dot = false;

            // A leading sign belongs to this number; a sign met later ends it, so "10-20" gives 10
            // and -20.
            if (c == '-' || c == '+') {
                i++;
            }

            while (i < text.length()) {

                c = text.charAt(i);

                // Only the first dot belongs to this number; a second one is left to start the
                // next.
                if (c == '.') {
                    if (dot) break;
                    dot = true;
                } else if (c == 'e' || c == 'E') {
                    // The sign right after an exponent letter is part of the exponent, not a
                    // separator.
                    if (i + 1 < text.length() && (text.charAt(i + 1) == '-' || text.charAt(i + 1) == '+')) {
                        i++;
                    }
                } else if (!Character.isDigit(c)) {
                    break;
                }

                i++;
            }

            // Nothing could be read at this character, so it is skipped to keep the loop moving.
            if (i == start) {
                i++;
                continue;
            }

            values.add(Float.parseFloat(text.substring(start, i)));
        }
    }

    /**
     * Adds an elliptic arc from (x1, y1) to (x2, y2) as cubic curves (SVG arc implementation
     * notes: endpoint to center parameterization).
     */
    private static void arcTo(Path path, float x1, float y1, float x2, float y2, float rx, float ry,
                              float angle, boolean large, boolean sweep) {

        // A zero radius turns the arc into a straight line to the endpoint.
        if (rx == 0 || ry == 0) {
            path.lineTo(x2, y2);
            return;
        }

        // Equal endpoints draw nothing; returning here also keeps den below from being 0, since px
        // and py would both be 0.
        if (x1 == x2 && y1 == y2) {
            return;
        }

        double phi = Math.toRadians(angle);
        double cos = Math.cos(phi), sin = Math.sin(phi);
        double dx = (x1 - x2) / 2.0, dy = (y1 - y2) / 2.0;
        // Half the chord, rotated by minus the angle into the ellipse's own axes.
        double px = cos * dx + sin * dy, py = -sin * dx + cos * dy;

        rx = Math.abs(rx);
        ry = Math.abs(ry);

        double lambda = px * px / (rx * rx) + py * py / (ry * ry);

        // Radii too small to reach both endpoints give lambda above 1, and both grow by its square
        // root so the chord fits exactly; rx = ry = 1 with endpoints 4 apart gives lambda 4 and
        // radii 2.
        if (lambda > 1) {
            rx *= Math.sqrt(lambda);
            ry *= Math.sqrt(lambda);
        }

        double num = rx * rx * ry * ry - rx * rx * py * py - ry * ry * px * px;
        double den = rx * rx * py * py + ry * ry * px * px;
        // Math.max keeps rounding from making num slightly negative after the radii are enlarged.
        // The sign picks one of the two possible centres and is negative when the large-arc and
        // sweep flags are equal.
        double coef = Math.sqrt(Math.max(0, num / den)) * (large == sweep ? -1 : 1);
        double cx1 = coef * rx * py / ry, cy1 = -coef * ry * px / rx;
        double cx = cos * cx1 - sin * cy1 + (x1 + x2) / 2.0;
        // The centre offset is rotated back by the angle and moved to the chord's midpoint, giving
        // the centre in path coordinates.
        double cy = sin * cx1 + cos * cy1 + (y1 + y2) / 2.0;

        // Start and end angles on the unit-circle form of the ellipse; delta is the signed span
        // between them.
        double start = Math.atan2((py - cy1) / ry, (px - cx1) / rx);
        double delta = Math.atan2((-py - cy1) / ry, (-px - cx1) / rx) - start;

        // Forces delta positive when sweeping and negative otherwise, so the arc runs in the
        // requested direction.
        if (sweep && delta < 0) {
            delta += 2 * Math.PI;
        } else if (!sweep && delta > 0) {
            delta -= 2 * Math.PI;
        }

        // Splits the arc into pieces of at most 90 degrees; a 180-degree arc becomes 2 segments of
        // 90.
        int segments = (int)Math.ceil(Math.abs(delta) / (Math.PI / 2));
        double step = delta / segments;
        // Handle length for one segment: for 90 degrees k = 4/3 · tan(22.5°), about 0.552, which
        // places the cubic control points so the curve follows the elliptic arc.
        double k = 4.0 / 3.0 * Math.tan(step / 4);
        double t = start;

        for (int s = 0; s < segments; s++) {

            double c1 = Math.cos(t), s1 = Math.sin(t);
            double c2 = Math.cos(t + step), s2 = Math.sin(t + step);

            // Points on the unrotated ellipse, then rotated and moved to the centre.
            double ax = rx * (c1 - k * s1), ay = ry * (s1 + k * c1);
            double bx = rx * (c2 + k * s2), by = ry * (s2 - k * c2);
            double ex = rx * c2, ey = ry * s2;

            // Each control point and endpoint is rotated by the angle and shifted to the centre;
            // the segment begins at the previous end, where the path already is.
            path.cubicTo(
                    (float)(cx + cos * ax - sin * ay), (float)(cy + sin * ax + cos * ay),
                    (float)(cx + cos * bx - sin * by), (float)(cy + sin * bx + cos * by),
                    (float)(cx + cos * ex - sin * ey), (float)(cy + sin * ex + cos * ey));

            t += step;
        }
    }

    /**
     * Turns a "transform" attribute (matrix, translate, scale, rotate, skewX, skewY, applied left
     * to right) into a matrix. Offsets are scaled by the density like the path coordinates.
     */
    static Matrix parseTransform(String data) {

        float density = App.getDensity();
        Matrix ret = new Matrix();
        int pos = 0;

        while (pos < data.length()) {

            // Each transform is a name followed by its bracketed arguments; parsing stops at the
            // first group lacking either bracket.
            int open = data.indexOf('(', pos);
            int close = data.indexOf(')', open + 1);

            if (open < 0 || close < 0) {
                break;
            }

            // Commas between transforms are dropped, so "translate(5),scale(2)" still yields the
            // name scale.
            String name = data.substring(pos, open).replace(",", " ").trim();
            NumberParse args = new NumberParse(new ArrayList(), close);
            readNumbers(data.substring(open + 1, close), args.values, false);
            ArrayList v = args.values;

            // preConcat below multiplies each new matrix on the right, so for "translate(10)
            // scale(2)" a point is scaled first and then translated: (1, 0) maps to (2 +
            // 10·density, 0).
            Matrix m = new Matrix();

            switch (name) {

                case "matrix":
                    // matrix(a b c d e f) fills the first two rows as [a c e] and [b d f]; only e
                    // and f, the offsets, are scaled.
                    m.setValues(new float[] {
                            val(v, 0, 1), val(v, 2, 1), val(v, 4, density),
                            val(v, 1, 1), val(v, 3, 1), val(v, 5, density),
                            0, 0, 1 });
                    break;

                case "translate":
                    m.setTranslate(val(v, 0, density), val(v, 1, density));
                    break;

                case "scale":
                    // A single scale value is used for both axes.
                    m.setScale(val(v, 0, 1), v.size() > 1 ? val(v, 1, 1) : val(v, 0, 1));
                    break;

                case "rotate":
                    // The optional centre is scaled like coordinates; without it the rotation is
                    // about the origin.
                    m.setRotate(val(v, 0, 1), val(v, 1, density), val(v, 2, density));
                    break;

                case "skewX":
                    // The angle is in degrees and the skew factor is its tangent, so skewX(45)
                    // shears x by 1 per unit of y.
                    m.setSkew((float)Math.tan(Math.toRadians(val(v, 0, 1))), 0);
                    break;

                case "skewY":
                    m.setSkew(0, (float)Math.tan(Math.toRadians(val(v, 0, 1))));
                    break;

                // An unknown name leaves m as identity, so it changes nothing.
                default:
                    break;
            }

            // The leftmost transform is the outermost: it applies last.
            ret.preConcat(m);
            pos = close + 1;
        }

        return ret;
    }

    /**
     * Keeps the given list itself, not a copy; the second argument is not stored.
     */
    static class NumberParse {

        ArrayList values;

        public NumberParse(ArrayList v, int e) {
            this.values = v;
        }
    }
}
