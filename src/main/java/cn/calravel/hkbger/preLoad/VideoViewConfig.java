package cn.calravel.hkbger.preLoad;

/**
 * 播放器全局配置：VideoView 用 mPlayerFactory 创建播放器内核（页面会用反射替换它）
 */
public class VideoViewConfig {
    PlayerFactory mPlayerFactory = IjkPlayerFactory.create();
}
