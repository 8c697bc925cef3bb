// Stand-in for the MaterialShowcaseView library's ShowcaseConfig (not served). Written from this app's callers only.
package uk.co.deanwild.materialshowcaseview;

/**
 * Settings shared by every item of a MaterialShowcaseSequence.
 */
public class ShowcaseConfig {

    private int maskColor;
    private long delay;

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    public int getMaskColor() {
        return maskColor;
    }

    /**
     * Milliseconds before each item appears.
     */
    public void setDelay(long delay) {
        this.delay = delay;
    }

    public long getDelay() {
        return delay;
    }
}
