/*
 * Pairs a SaleTransaction with a savePersonalData flag; setSaleTransaction can replace the
 * transaction, while the flag has no setter and keeps its constructor value.
 */
package be.ralvorio.ilisa.events;

import be.ralvorio.ilisa.service.model.SaleTransaction;

public class SaveSaleTransactionLoaded {

    private SaleTransaction saleTransaction;
    /**
     * Not final, yet assigned only in the constructor.
     */
    private boolean savePersonalData;

    public SaveSaleTransactionLoaded(SaleTransaction saleTransaction, boolean savePersonalData) {
        this.saleTransaction = saleTransaction;
        this.savePersonalData = savePersonalData;
    }

    public SaleTransaction getSaleTransaction() {
        return saleTransaction;
    }

    public boolean isSavePersonalData() {
        return savePersonalData;
    }

    public void setSaleTransaction(SaleTransaction saleTransaction) {
        this.saleTransaction = saleTransaction;
    }
}
