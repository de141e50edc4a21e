package complex.messenger;

public final class R$color {
  /**
   * Holds no members; the private constructor prevents any instance.
   */
  private R$color() {}
}
