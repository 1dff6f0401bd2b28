package de.talnolor.hci.model;

/**
 * The "res" of a result frame; its class follows the frame's method (HCIServiceMethod).
 */
public abstract class HCIServiceResult {
}
