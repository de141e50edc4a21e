/*
 * Counter contract with one step up and one step down; UpdateElement implements it.
 */
package complex.shared;

public interface IUpdateElement {
    void increment();
    void decrement();
}
