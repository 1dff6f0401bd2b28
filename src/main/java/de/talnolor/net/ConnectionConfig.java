package de.talnolor.net;

/**
 * Where and how a request reaches the journey-planning server.
 */
public class ConnectionConfig {

    private final String url;
    private int timeout;

    public ConnectionConfig(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public String getUrl() {
        return url;
    }

    /**
     * @return the connect and read timeout in milliseconds
     */
    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
