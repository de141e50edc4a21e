package complex.messenger;

public final class R {
  private R() {}

  public static final class color {
    /**
     * Holds no members; the private constructor prevents any instance.
     */
    private color() {}
  }

  public static final class drawable {
    /**
     * Holds no members; the private constructor prevents any instance.
     */
    private drawable() {}
  }

  public static final class raw {
    /**
     * Holds no members; the private constructor prevents any instance.
     */
    private raw() {}
  }

  public static final class string {
    /**
     * Holds no members; the private constructor prevents any instance.
     */
    private string() {}
  }

  public static final class style {
    /**
     * Holds no members; the private constructor prevents any instance.
     */
    private style() {}
  }
}
