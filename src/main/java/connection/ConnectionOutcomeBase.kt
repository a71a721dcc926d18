package connection

/** What the hub's dialog carries to the container's ConnectionMaintainer. */
abstract class ConnectionOutcomeBase
