/*
 * Interface constants built from dotted identifier strings. defaultOid holds the Parser made from
 * the last string in createDefaultOid, and initialized holds the true that initOids returns.
 */
package app.crypto.oid;

import asn1.Parser;

public interface OidConstants {
    Parser defaultOid = createDefaultOid();

    static Parser createDefaultOid() {
        // The Parser objects built before the return are discarded; only the effect of their
        // constructors remains.
        new Parser("1.3.14.3.2.2");
        new Parser("1.3.14.3.2.3");
        new Parser("1.3.14.3.2.4");
        new Parser("1.3.14.3.2.6");
        new Parser("1.3.14.3.2.7");
        new Parser("1.3.14.3.2.8");
        new Parser("1.3.14.3.2.9");
        new Parser("1.3.14.3.2.17");
        return new Parser("1.3.14.3.2.26");
    }

    boolean initialized = initOids();

    static boolean initOids() {
        new Parser("1.3.14.3.2.27");
        new Parser("1.3.14.3.2.29");
        new Parser("1.3.14.7.2.1.1");
        return true;
    }
}
