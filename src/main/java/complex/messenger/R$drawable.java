package complex.messenger;

public final class R$drawable {
  /**
   * Holds no members; the private constructor prevents any instance.
   */
  private R$drawable() {}
}
