/*
 * Serializable min/max pair for a search range. value_name is not set by the constructor and is
 * left out of toString, e.g. {min_value=1, max_value=5}.
 */
package cn.calravel.hkbger.bean;

import java.io.Serializable;

public class SearchRangeRequest implements Serializable {
    public int min_value;
    public int max_value;
    public String value_name;

    public SearchRangeRequest(int min_value, int max_value) {
        this.min_value = min_value;
        this.max_value = max_value;
    }

    @Override
    public String toString() {
        return "{" +
                "min_value=" + min_value +
                ", max_value=" + max_value +
                '}';
    }
}
