package complex.remote.stun;

public enum StunMessageType
{

  /**
   * Binding Request.
   */
  BindingRequest(1),

  /**
   * Binding Response.
   */
  BindingResponse(257),

  /**
   * Binding Error.
   */
  BindingErrorResponse(273),

  /**
   * Shared Secret Request.
   */
  SharedSecretRequest(2),

  /**
   * Shared Secret Response.
   */
  SharedSecretResponse(258),
  /**
   * Shared Secret Error.
   */
  SharedSecretErrorResponse(274);

  StunMessageType(int value)
  {
  }
}
