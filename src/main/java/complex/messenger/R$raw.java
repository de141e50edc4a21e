package complex.messenger;

public final class R$raw {
  /**
   * Holds no members; the private constructor prevents any instance.
   */
  private R$raw() {}
}
