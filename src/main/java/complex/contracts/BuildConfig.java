package complex.contracts;

public final class BuildConfig {
  @Deprecated
  public static final String APPLICATION_ID = "complex.contracts";
}
