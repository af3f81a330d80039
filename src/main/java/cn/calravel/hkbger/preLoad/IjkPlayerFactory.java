/*
 * Each createPlayer call returns a new IjkPlayer, and with it a new MediaPlayer.
 */
package cn.calravel.hkbger.preLoad;

public class IjkPlayerFactory implements PlayerFactory<IjkPlayer> {

    public static IjkPlayerFactory create() {
        return new IjkPlayerFactory();
    }

    @Override
    public IjkPlayer createPlayer() {
        return new IjkPlayer();
    }
}
