/*
 * Commands offered by the member menu; all() returns a fresh copy of the constants.
 */
package complex.messenger.controls;

public enum MemberCommand {
    RemoveMember,
    AddToBlackList,
    RemoveFromlackList,
    RemoveAllMessages,
    SendGrams;

    public static MemberCommand[] all() {
        return MemberCommand.values().clone();
    }
}
