/*
 * Holds three private float coefficients A, B and C, and renders them as text in the form "A=1.0;
 * B=2.0; C=3.0;".
 */
package complex.shared;

import app.text.StringConcat;

public class Straight {
    private float valueA;
    private float valueB;
    private float valueC;

    @Override
    public String toString() { return StringConcat.startBuilder("A=").append(valueA).append("; B=").append(valueB).append("; C=").append(valueC).append(";").toString(); }
}
