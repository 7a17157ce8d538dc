// Stand-in for AndroidX's back input base: a source of back presses that is switched on while some
// handler can take them, and hands each press to the processor it was added to.
package unnamed;

public abstract class BackCallbackBase {
    public BackInputHandler processor;

    public abstract void setEnabled(boolean enabled);

    public void onBackInvoked() {
        processor.dispatchBack();
    }
}
