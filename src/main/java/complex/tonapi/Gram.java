package complex.tonapi;

/**
 * Класс представляет объем средств в блокчейне (Gram). Предоставляет удобные методы для работы с этими величинами.
 */
public class Gram
{
	/**
	 * Amounts are held as whole units of 1e-9. For example, 1.5 becomes 1_500_000_000.
	 */
	private	static final double div	= 1_000_000_000.0;

	private long			value;

	public	Gram(double	value)			{ this.value = Math.round(value * div); }
	public	Gram(long	value)			{ this.value = value; }

	public	static double toDouble(long value) { return (double) value / div; }
	/**
	 * This gives three decimals with '.' as the separator and no grouping, so 1234.5 gives
	 * "1234.500" in any locale.
	 */
	public	static String toString(double value) { return String.format("%.3f", value).replace(',', '.'); }

	/**
	 * A non-Gram argument throws ClassCastException, and null throws NullPointerException.
	 */
	public	boolean	equals(Object obj)		{ return value == ((Gram)obj).value; }

	public	double	toDouble()				{ return toDouble(value); }
	public	long toLong()					{ return value; }
	public	String	toString()				{ return toString(toDouble()); }

	public	final void update(long value) { this.value = value; }
}
