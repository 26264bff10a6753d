package app.device.info;

/**
 * Counts the header-signing calls and keeps the call stack of the first of every hundred.
 */
final class ThrottledThrowable {
    private static final ThrottledThrowable INSTANCE = new ThrottledThrowable();

    private int count;
    private Throwable captured;

    static ThrottledThrowable getInstance() {
        return INSTANCE;
    }

    synchronized void incrementAndCapture() {
        // Post-increment: calls 1, 101 and 201 capture, labelled "call 1", "call 101" and "call
        // 201".
        if (count++ % 100 == 0) {
            captured = new Throwable("call " + count);
        }
    }
}
