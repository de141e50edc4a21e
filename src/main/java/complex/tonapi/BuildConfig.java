package complex.tonapi;

public final class BuildConfig
{
																					public static final boolean	DEBUG = false;
					@Deprecated																public static final String	APPLICATION_ID		= "complex.tonapi";
																							public static final String	BUILD_TYPE			= "release";
																							public static final String	FLAVOR				= "arm64";
																							public static final int		VERSION_CODE		= 1001;
																							public static final String	VERSION_NAME		= "1.0";
										public static final String LIBRARY_PACKAGE_NAME			= "complex.tonapi";
}
