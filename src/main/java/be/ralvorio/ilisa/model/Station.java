/*
 * Serializable holder for a station's code, display name and search key. All three are set by the
 * constructor and can be replaced through the setters. No value is checked, so nulls are stored as
 * given.
 */
package be.ralvorio.ilisa.model;

import java.io.Serializable;

public class Station implements Serializable {
    private String code;
    private String name;
    private String searchKey;

    public Station(final String code, final String name, final String searchKey) {
        this.code = code;
        this.name = name;
        this.searchKey = searchKey;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setSearchKey(final String searchKey) {
        this.searchKey = searchKey;
    }
}
