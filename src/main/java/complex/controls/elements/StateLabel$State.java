package complex.controls.elements;

public enum StateLabel$State
{
	None,
	Success,
	Error,
	Warning;
	
	/**
	 * Returns a fresh array, so callers can modify it without affecting other callers.
	 */
	public static StateLabel$State[] copyValues()
	{
		return values().clone();
	}
}
