/*
 * Query sends the ordinal, so reordering these changes every request's number.
 */
package complex.tonapi;

public enum QueryType
{
	Unknown,
	Last,
	Send,
	GetAccount,
	GetTransactions
}
