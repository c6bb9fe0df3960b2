/*
 * Counts retries against a fixed limit. canRetry stays true while fewer than maxRetries increments
 * have been made, so the default of 20 allows exactly 20.
 */
package cn.m4399.operate.control.update;

/**
 * Allows maxRetries retries; the default is 20.
 */
public class RetryCounter {

    private final int maxRetries;
    private int retryCount;

    /**
     * A limit of zero or less makes canRetry false from the start.
     */
    public RetryCounter(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public RetryCounter() {
        this(20);
    }

    public boolean canRetry() {
        return retryCount < maxRetries;
    }

    public void incrementRetry() {
        ++retryCount;
    }
}
