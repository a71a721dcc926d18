/*
 * Exposes one shared static list of key strings, built once when the class loads and holding a
 * single entry.
 */
package app.remoteconfig;

import app.util3.ByteListFactory;

import java.util.ArrayList;

public abstract class SetsHolderKeys {

	public static final ArrayList<String> keys = ByteListFactory.arrayListOf(new String[]{"sets_holder"});

}
