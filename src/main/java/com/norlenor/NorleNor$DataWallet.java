/*
 * Static facade over the hub's DataWallet: every method first checks NorleNor.isInitialized, and
 * the read-flag methods also require the wallet to be enabled, logging an error otherwise.
 */
package com.norlenor;

import com.norlenor.datawallet.Policy;

public final class NorleNor$DataWallet {

    private NorleNor$DataWallet() {}

    /**
     * Returns null before init; otherwise the latest policy stored locally by the wallet.
     */
    public static Policy getPolicy() {
        return NorleNor.isInitialized(NorleNor.hub)
                ? NorleNor.hub.getDataWallet().retrieveLatestLocalPolicy() : null;
    }

    /**
     * False both before init and when DataWallet is disabled. The disabled case logs an error
     * through NorleNor.logger.
     */
    public static boolean isRead() {
        if (NorleNor.isInitialized(NorleNor.hub)) {
            if (NorleNor.hub.getDataWallet().isEnabled()) {
                return NorleNor.hub.getDataWallet().isPolicyRead();
            }
            NorleNor.logger.e("Operation prohibited. Reason : DataWallet disabled.");
        }
        return false;
    }

    /**
     * Before init only the isInitialized warning is logged; when disabled the read flag stays
     * unchanged.
     */
    public static void setIsRead(boolean isRead) {
        if (NorleNor.isInitialized(NorleNor.hub)) {
            if (!NorleNor.hub.getDataWallet().isEnabled()) {
                NorleNor.logger.e("Operation prohibited. Reason : DataWallet disabled.");
            } else {
                NorleNor.hub.getDataWallet().setPolicyRead(isRead);
            }
        }
    }
}
