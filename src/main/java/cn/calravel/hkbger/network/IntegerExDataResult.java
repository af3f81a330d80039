/*
 * Generic response envelope of Code, Msg, a payload of type T and an int ExData. Gson matches
 * these capitalised names exactly, and toString labels the output Result.
 */
package cn.calravel.hkbger.network;

public class IntegerExDataResult<T> {
    public int Code;
    public String Msg;
    public T Data;
    public int ExData;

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
