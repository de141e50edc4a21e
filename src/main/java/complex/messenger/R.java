package complex.messenger;

public final class R {
  private R() {}
}
