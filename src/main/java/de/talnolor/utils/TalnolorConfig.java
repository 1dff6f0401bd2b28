package de.talnolor.utils;

/**
 * Settings a request builder is made with. The HCI builders read none of them (the server's URL is
 * a setting of its own, see ConnectionConfigFactory), so the type has no member yet.
 */
public interface TalnolorConfig {
}
