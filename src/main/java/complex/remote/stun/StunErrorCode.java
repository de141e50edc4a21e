/*
 * Declares an empty public class that adds no members of its own.
 */
package complex.remote.stun;

public class StunErrorCode
{
}
