package de.talnolor.hci.model;

/**
 * The "req" of a request frame; its class follows the frame's method.
 */
public abstract class HCIServiceRequest {
}
