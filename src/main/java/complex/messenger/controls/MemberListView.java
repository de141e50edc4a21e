/*
 * Lists the MemberItem rows of one messenger contract and acts as its own adapter, serving rows
 * from items. Rows are re-sorted whenever a member is added or removed, or any member's message
 * arrives. Members with messages come first, newest last message on top, followed by members
 * without messages in name order. Every row is also registered in a FixedGroup for its checked
 * state.
 */
package complex.messenger.controls;

import android.graphics.Canvas;

import complex.App;
import complex.collections.Array;
import complex.collections.Sort;
import complex.contracts.messenger.Member;
import complex.contracts.messenger.Message;
import complex.contracts.messenger.MessengerContract;
import complex.controls.IControl;
import complex.controls.elements.FixedGroup;
import complex.controls.style.StyleData;
import complex.controls.views.IChessAdapter;
import complex.controls.views.ListView;
import complex.messenger.styles.MemberListViewStyle;
import complex.shared.IObjectHandler;

public class MemberListView extends ListView implements IChessAdapter {
    private MessengerContract contract;
    private FixedGroup group = new FixedGroup();
    /**
     * Backing list for the adapter; sortItems reorders it in place.
     */
    private Array items = new Array();
    /**
     * Handler fields let the same instances be removed from the contract and the members later.
     */
    private IObjectHandler memberAddedHandler = (s, a) -> onMemberAdded(s, (Member)a);
    private IObjectHandler memberRemovedHandler = (s, a) -> onMemberRemoved(s, (Member)a);
    private IObjectHandler messageAddedHandler = (s, a) -> onMessageAdded(s, (Message)a);

    private void onMemberAdded(Object sender, Member member) {
        App.runDelayed(() -> {
            addMemberItem(member);
            sortItems();
        }, 0);
    }

    private void onMessageAdded(Object sender, Message message) {
        App.runDelayed(() -> {
            sortItems();
        }, 0);
    }

    private void onMemberRemoved(Object sender, Member member) {
        App.runDelayed(() -> {
            for (MemberItem m: (Iterable<MemberItem>) items)
                if (m.member == member) {
                    items.remove(m);
                    group.removeChecked(m);
                    // The removed member no longer triggers re-sorts.
                    member.messages.Added.remove(messageAddedHandler);
                    break;
                }

            sortItems();
        }, 0);
    }

    public void setContract(MessengerContract value) {
        // Setting the same contract again does nothing, so rows are not rebuilt.
        if (contract == value)
            return;

        MessengerContract old = contract;

        if (old != null) {
            old.members.Added.remove(memberAddedHandler);
            contract.members.Removed.remove(memberRemovedHandler);
        }

        contract = value;

        // Items are rebuilt from scratch for the new contract; a null contract leaves the list
        // empty. The old rows leave the group and stop re-sorting on their members' messages.
        for (MemberItem m: (Iterable<MemberItem>) items) {
            group.removeChecked(m);
            m.member.messages.Added.remove(messageAddedHandler);
        }
        items.clear(false);

        if (contract != null) {
            for (Member member: (Iterable<Member>) contract.members)
                addMemberItem(member);

            contract.members.Added.add(memberAddedHandler);
            contract.members.Removed.add(memberRemovedHandler);
        }

        sortItems();
    }

    public MemberListView() {
        setRowHeight(80);
        setStyle(StyleData.get(MemberListViewStyle.class));
        setSpacing(2, 2);
        setAdapter(this);
    }

    private void addMemberItem(Member member) {
        // Each row is registered in the group and the list, and its member's added messages
        // trigger a re-sort.
        MemberItem mi = new MemberItem(contract, member);
        group.addChecked(mi);
        items.add(mi);
        member.messages.Added.add(messageAddedHandler);
    }

    private void sortItems() {
        // updateLayout follows the sort so the rows appear in their new order.
        Sort.sort(items, (a, b) -> compareItems((MemberItem)a, (MemberItem)b));
        updateLayout();
    }

    /**
     * A member without messages sorts after one with messages, and two without are compared by
     * name. Otherwise raw times are compared descending: with 100 for a and 200 for b, compare
     * gives -1, negated to 1, so b comes first.
     */
    public int compareItems(MemberItem a, MemberItem b) {
        Message ma = a.member.getLastMessage();
        Message mb = b.member.getLastMessage();

        if (ma == null && mb != null)
            return 1;

        if (ma != null && mb == null)
            return -1;

        if (ma == null && mb == null)
            return a.member.getName().compareTo(b.member.getName());

        return -1 * Integer.compare(ma.getRawTime(), mb.getRawTime());
    }

    @Override
    public IControl getControl(int index) {
        return (IControl) items.get(index);
    }

    @Override
    public int getItemCount() {
        return items.count();
    }

    @Override
    public void onDraw(Canvas background) {
        super.onDraw(background);
    }
}
