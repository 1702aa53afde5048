package com.meizu.filetransfer;

/**
 * A transfer was cancelled.
 */
public class TransferException extends Exception {
    /**
     * The message is fixed; there is no cause or detail.
     */
    public TransferException() {
        super("transfer cancelled");
    }
}
