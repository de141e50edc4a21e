/*
 * AccountState.getState indexes these values by ordinal, so keep this order.
 */
package complex.tonapi;

public enum ContractState
{
	None,
	Initialized,
	Active,
	Frozen
}
