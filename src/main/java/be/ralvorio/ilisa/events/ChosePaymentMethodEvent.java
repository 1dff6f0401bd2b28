/*
 * Has no state; receivers can tell it apart only by its class.
 */
package be.ralvorio.ilisa.events;

public class ChosePaymentMethodEvent {

    public ChosePaymentMethodEvent() {}
}
