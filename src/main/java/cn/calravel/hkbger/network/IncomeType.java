package cn.calravel.hkbger.network;

import g.i.e.u.c;

import java.io.Serializable;

/**
 * Only income_name is mapped; a missing key leaves it null.
 */
public class IncomeType implements Serializable {
    @c("income_name")
    public String income_name;

    @Override
    public String toString() {
        return "IncomeType{" +
                "income_name='" + income_name + '\'' +
                '}';
    }
}
