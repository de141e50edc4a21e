package complex.remote.stun;

/**
 * Enumeration describing the different NAT types.
 */
public enum StunNetType
{
  /**
   * UDP is blocked and we can't receive a datagram from the STUN server.
   */
  UdpBlocked,

  /**
   * There is no NAT.  Local IP:Port is public IP:Port.
   */
  OpenInternet,

  /**
   * We can receive on the mapped address from an external host that the local endpoint sent a packet out to.
   */
  SymmetricUdpFirewall,

  /**
   * Full Dynamic NAT.  The public IP: Port is reused for any external host.
   */
  FullCone,

  /**
   * We use the same public IP:Port for all external STUN servers.  However, an outside host can only send us datagrams
   * if we have already sent it a packet
   */
  RestrictedCone,

  /**
   * Same as RestrictedCone with the exception that the external host (IP & ) port must match.
   */
  PortRestrictedCone,

  /**
   * For each STUN request sent to an STUN server, we get a different public IP: Port mapping.
   */
  Symmetric,
}
