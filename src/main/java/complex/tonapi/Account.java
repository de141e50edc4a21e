/*
 * Keeps an account's address, balance and last transaction id, saves and loads them under the keys
 * "address", "balance" and "lastTransactionId", and merges new AccountState snapshots into them
 * through update. update ignores a null or unchanged snapshot, stores the new values, and passes a
 * balance increase to onGramTransferred unless this is the first snapshot.
 */
package complex.tonapi;

import complex.shared.Delegate;
import complex.shared.IData;
import complex.shared.IDelegate;
import complex.shared.Serializable;

public class Account extends Serializable
{
	private Address	address;
	private long	lastTransactionId;

	public IDelegate Changed = new Delegate(this);
	protected void onChanged() { ((Delegate) Changed).invoke(null); }

	public final Gram	balance = new Gram(0L);

	public	Account() { }

	public Address getAddress() { return address; }

	public long	getLastTransactionId() { return lastTransactionId; }

	public Account(IData data) { }

	@Override protected void load(IData data)
	{
		address = Address.parse((String) data.get("address"));
		balance.update((Long) data.get("balance"));

		lastTransactionId = (Long) data.get("lastTransactionId");
	}

	protected void onGramTransferred(double amount) { }

	@Override protected void save(IData data)
	{
		data.set("address", address.toString());
		data.set("balance", balance.toLong());
		data.set("lastTransactionId", lastTransactionId);
	}

	public void setAddress(Address value) { address = value; }

	/**
	 * Returns true only when a snapshot was applied. For example, if the stored balance is
	 * 1_000_000_000 and the new one is 3_500_000_000 under a new transaction id, diff is 2.5 and
	 * goes to onGramTransferred.
	 */
	public boolean update(AccountState state)
	{
		if (state == null || lastTransactionId == state.transaction() && balance.toLong() == state.balance())
			return false;

		// the first known state is not reported as an incoming transfer
		var isFirst = lastTransactionId == 0;

		lastTransactionId = state.transaction();

		// diff must be taken here, before balance.update overwrites the old amount.
		var diff = Gram.toDouble(state.balance()) - balance.toDouble();

		balance.update(state.balance());

		if (!isFirst && diff > 0) onGramTransferred(diff);

		return true;
	}
}
