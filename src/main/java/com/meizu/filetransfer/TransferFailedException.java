package com.meizu.filetransfer;

/**
 * The server refused a transfer; the message is its answer.
 */
public class TransferFailedException extends Exception {
    /**
     * body becomes the message unchanged and may be null.
     */
    public TransferFailedException(String body) {
        super(body);
    }
}
