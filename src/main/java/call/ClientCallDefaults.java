/*
 * Holds one shared StubType constant, INTERNAL_STUB_TYPE, which is created once in the static
 * initializer after a logger lookup and an environment variable check.
 */
package call;

import stub.StubType;

import java.util.logging.Logger;

import util.StringUtils;

public abstract class ClientCallDefaults {
  public static final StubType INTERNAL_STUB_TYPE;

  private static final String CLIENT_CALL_REJECT_RUNNABLE = "GRPC_CLIENT_CALL_REJECT_RUNNABLE";

  static {
    Logger.getLogger(ClientCallDefaults.class.getName());
    // The environment flag is read, but its value is not kept.
    if (!StringUtils.isNullOrEmpty(System.getenv(CLIENT_CALL_REJECT_RUNNABLE))) {
      Boolean.parseBoolean(System.getenv(CLIENT_CALL_REJECT_RUNNABLE));
    }
    INTERNAL_STUB_TYPE = new StubType("internal-stub-type", 2);
  }
}
