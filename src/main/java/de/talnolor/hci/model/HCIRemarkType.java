package de.talnolor.hci.model;

/**
 * Kind of a remark: A is an attribute of the journey shown with it, U unknown.
 */
public enum HCIRemarkType {
	U, A
}
