package complex;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        // Back arrow, the raw SVG image goback.
        public static final int sh_back = 2130903051;
    }

    public static final class raw {
        private raw() {}
    }

    public static final class string {
        private string() {}
    }
}
