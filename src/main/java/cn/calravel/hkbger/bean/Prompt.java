/*
 * Holds an image prompt and a video prompt string. Build it with both at once, or empty and filled
 * through the setters, with unset ones staying null.
 */
package cn.calravel.hkbger.bean;

public class Prompt {
    public String imagePrompt;
    public String videoPrompt;

    public Prompt(String imagePrompt, String videoPrompt) {
        this.imagePrompt = imagePrompt;
        this.videoPrompt = videoPrompt;
    }

    public Prompt() {
    }

    public void setImagePrompt(String imagePrompt) {
        this.imagePrompt = imagePrompt;
    }

    public void setVideoPrompt(String videoPrompt) {
        this.videoPrompt = videoPrompt;
    }
}
