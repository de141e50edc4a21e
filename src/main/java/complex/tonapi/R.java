package complex.tonapi;

public final class R
{
	private R() { }

	public static final class drawable
	{
		private drawable() { }
																								public static final int	dummy_shadow		= 2130837504;
																								public static final int	round_shadow		= 2130837506;
	}

	public static final class raw
	{
		private raw() { }
																								public static final int	apply_property		= 2130903042;
																								public static final int	error				= 2130903049;
																								public static final int	goback				= 2130903051;
																								public static final int	success				= 2130903064;
																								public static final int	warning				= 2130903066;
	}

	public static final class string
	{
		private string() { }
																								public static final int	app_name			= 2130968576;
																								public static final int	colors				= 2130968577;
																								public static final int	misc				= 2130968579;
																								public static final int	signal				= 2130968580;
	}
}
