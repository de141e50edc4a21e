package complex.messenger;

public final class BuildConfig {}
