package de.talnolor.hci.model;

/**
 * SUBSCR_USER_CREATE: a new user of the push service; answered with its userId.
 */
public class HCIServiceRequest_SubscrUserCreate extends HCIServiceRequest {
}
