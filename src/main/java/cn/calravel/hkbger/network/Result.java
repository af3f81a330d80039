/*
 * Generic envelope with a numeric Code, a message, a typed Data payload and an untyped ExData.
 * Gson needs the full parameterized type to build Data.
 */
package cn.calravel.hkbger.network;

public class Result<T> {
    public int Code;
    public String Msg;
    public T Data;
    public Object ExData;

    @Override
    public String toString() {
        return "Result{" +
                "Code=" + Code +
                ", Msg='" + Msg + '\'' +
                ", Data=" + Data +
                ", ExData=" + ExData +
                '}';
    }
}
