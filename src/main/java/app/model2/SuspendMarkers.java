/*
 * Holds the FqName for kotlin.suspend, assigned once in the static initializer, which also creates
 * a ClassIdPair for the name suspend under StandardNames.BUILT_INS.
 */
package app.model2;

import builtins.StandardNames;
import names.ClassIdPair;
import names.FqName;
import names.Name;

public abstract class SuspendMarkers {

    public static final FqName SUSPEND_CLASS_ID;

    static {
        FqName fqName = new FqName("kotlin.suspend");
        SUSPEND_CLASS_ID = fqName;
        new ClassIdPair(StandardNames.BUILT_INS, Name.identify("suspend"));
    }
}
