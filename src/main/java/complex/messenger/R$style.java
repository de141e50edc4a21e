package complex.messenger;

public final class R$style {
  /**
   * Holds no members; the private constructor prevents any instance.
   */
  private R$style() {}
}
