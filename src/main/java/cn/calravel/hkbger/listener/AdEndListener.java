/*
 * Callback contract for signalling that an ad has finished.
 */
package cn.calravel.hkbger.listener;

public interface AdEndListener {
    void adEnd();
}
