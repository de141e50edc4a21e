package complex.messenger;

public final class R$string {
  /**
   * Holds no members; the private constructor prevents any instance.
   */
  private R$string() {}
}
