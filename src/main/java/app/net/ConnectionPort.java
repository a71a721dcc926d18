/*
 * Value object for a port number whose protocol is always TCP; equality, hashing and toString all
 * treat the protocol as that constant, so only the port tells instances apart.
 */
package app.net;

public final class ConnectionPort {
    public final int port;
    public final Protocol protocol;

    public ConnectionPort(int port) {
        this.protocol = Protocol.TCP;
        this.port = port;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ConnectionPort) {
            return this.port == ((ConnectionPort) obj).port;
        }
        return false;
    }

    public final int hashCode() {
        // Consistent with equals: equal ports give equal hashes, and ports that differ by 1 give
        // hashes that differ by 1.
        return Protocol.TCP.hashCode() * 31 + this.port;
    }

    public final String toString() {
        // For example, port 80 ends the text with ", port=80)".
        return "ConnectionPort(type=" + Protocol.TCP + ", port=" + this.port + ")";
    }
}
