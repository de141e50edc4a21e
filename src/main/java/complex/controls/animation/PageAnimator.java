/*
 * Animates a page push or pop through ActionControlAnimator, using one shared static instance.
 * Hiding pops the page. On finish, the page is unblocked and the paint handler removed. After an
 * opening animation, the control is also pushed, so it has to implement IPage.
 */
package complex.controls.animation;

import complex.controls.IPage;

public class PageAnimator extends ActionControlAnimator {
    public static PageAnimator instance;

    static {
        PageAnimator.instance = new PageAnimator();
    }

    public PageAnimator() {
        this.showDuration = 300;
        this.hideDuration = 600;
    }

    @Override
    protected void hideControl() {
        this.page.popPage();
    }

    @Override
    protected void onFinished() {
        this.configurePostEffect();
        this.page.setBlocking(false);
        this.page.removePaintHandler(this);
        if (this.direction > 0)
            this.page.pushPage((IPage) this.control);
    }
}
