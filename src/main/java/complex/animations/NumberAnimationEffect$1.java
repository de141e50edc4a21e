/*
 * Runnable whose run method throws NullPointerException whenever it is called.
 */
package complex.animations;

class NumberAnimationEffect$1 implements Runnable {

    @Override
    public void run() {
        throw new NullPointerException();
    }
}
