/*
 * IjkPlayerFactory implements it, returning a new IjkPlayer per call.
 */
package cn.calravel.hkbger.preLoad;

/**
 * 创建播放器内核
 */
public interface PlayerFactory<P> {
    P createPlayer();
}
