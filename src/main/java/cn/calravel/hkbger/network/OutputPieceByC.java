/*
 * Class with no fields whose toString returns null rather than a string.
 */
package cn.calravel.hkbger.network;

public class OutputPieceByC {
    @Override
    public String toString() {
        return null;
    }
}
