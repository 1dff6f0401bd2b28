/*
 * Carries a list of MilanSaleMobileTransaction entries and an int payment method; each field has
 * its own setter, so readers see the last values stored.
 */
package be.ralvorio.ilisa.events;

import be.ralvorio.ilisa.service.model.MilanSaleMobileTransaction;

import java.util.List;

public class MilanSaleMobileTransactionLoaded {

    private List<MilanSaleMobileTransaction> milanSaleMobileTransaction;
    /**
     * Stored exactly as the int given; nothing here checks its range, so any int value is
     * accepted.
     */
    private int paymentMethod;

    public MilanSaleMobileTransactionLoaded(List<MilanSaleMobileTransaction> milanSaleMobileTransaction, int paymentMethod) {
        this.milanSaleMobileTransaction = milanSaleMobileTransaction;
        this.paymentMethod = paymentMethod;
    }

    public List<MilanSaleMobileTransaction> getMilanSaleMobileTransaction() {
        return milanSaleMobileTransaction;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setSmartOfficialStations(List<MilanSaleMobileTransaction> milanSaleMobileTransaction) {
        this.milanSaleMobileTransaction = milanSaleMobileTransaction;
    }

}
