/*
 * Comparator that orders AppEntry objects by their int order field through DelayUtils.compare. Any
 * other argument type throws ClassCastException.
 */
package apps;

import java.util.Comparator;

import model.AppEntry;

import util.DelayUtils;

public final class MarkerOrderComparator implements Comparator {
    @Override
    public final int compare(Object object, Object object2) {
        AppEntry appEntry = (AppEntry) object;
        AppEntry otherEntry = (AppEntry) object2;
        int order = appEntry.order;
        int otherOrder = otherEntry.order;
        return DelayUtils.compare(order, otherOrder);
    }
}
